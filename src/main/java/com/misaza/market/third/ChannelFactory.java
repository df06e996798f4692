/*
 * Builds a tracker by reflection, through the channel class's public constructor that takes a
 * Context, and then runs its setup with the third-party extras.
 */
package com.misaza.market.third;

import android.content.Context;

import com.misaza.market.third.analytics.EventTracker;

import java.util.Map;

public class ChannelFactory {
    public static EventTracker create(Context context, Channel channel, Map<String, Object> params) {
        ChannelBase ch = null;
        try {
            Class<? extends ChannelBase> channelClass = channel.getChannelClass();
            if (channelClass == null) {
                return null;
            }
            ch = channelClass.getConstructor(Context.class).newInstance(context);
            ch.setup(params);
            return ch;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ch;
    }
}
