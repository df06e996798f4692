/*
 * Firebase tracker: setup fetches the FirebaseAnalytics instance for the context and ignores the
 * extras. Only named events with a Bundle are logged, while purchases and valued events are
 * ignored.
 */
package com.misaza.market.third;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.misaza.market.util.SdkLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

public class ThirdFirebase extends ChannelBase {
    private FirebaseAnalytics analytics;

    public ThirdFirebase(Context context) {
        super(context);
    }

    @Override
    void setup(Map<String, Object> params) {
        analytics = FirebaseAnalytics.getInstance(getContext());
    }

    public Channel getChannel() {
        return Channel.FIREBASE;
    }

    @Override
    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        // do nothing
    }

    @Override
    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        // do nothing
    }

    @Override
    public void sendEvent(String eventName, Bundle event) {
        SdkLogger.info("send firebase event: eventname=" + eventName + ", event=" + ((event == null) ? "null" : event.toString()));

        // Fetched again if setup did not store an instance, so a failed or skipped setup does not
        // leave analytics null here.
        if (null == analytics) {
            analytics = FirebaseAnalytics.getInstance(getContext());
        }
        analytics.logEvent(eventName, event);
    }

    @Override
    public void sendEvent(String eventName, Double valueToSum, Bundle event) {
        // do nothing
    }
}
