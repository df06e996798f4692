/*
 * Base for the channel trackers: it keeps the context and a Handler bound to the main looper. Each
 * subclass supplies setup, which ChannelFactory calls right after construction.
 */
package com.misaza.market.third;

import android.content.Context;
import android.os.Handler;

import com.misaza.market.third.analytics.EventTracker;

import java.util.Map;

public abstract class ChannelBase implements EventTracker {
    protected Context appContext;
    protected Handler mainHandler;

    abstract void setup(Map<String, Object> params);

    public ChannelBase(Context context) {
        appContext = context;
        mainHandler = new Handler(context.getMainLooper());
    }

    protected Context getContext() {
        return appContext;
    }
}
