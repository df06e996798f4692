/*
 * Routes events and purchases to one tracker per channel. init clears the cache and fills it for
 * every channel available at that moment. All four send methods share one pattern: drop the call
 * when AppState has no context, otherwise use the cached tracker or create one on first use. The
 * last tracker used is kept in current.
 */
package com.misaza.market.third;

import android.content.Context;
import android.os.Bundle;

import com.misaza.market.MkConfig;
import com.misaza.market.core.AppState;
import com.misaza.market.third.analytics.EventTracker;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

/**
 * 渠道工具类
 */

public class ChannelRouter {
    /**
     * A key mapped to null records a channel whose tracker could not be built, so containsKey, not
     * a null check, separates tried-and-failed from never-tried.
     */
    private static final Map<Channel, EventTracker> channels = new HashMap<>();
    private static EventTracker current = null;

    public static void init(Context context, MkConfig mkConfig) {
        // Clearing first means a second init rebuilds every tracker rather than keeping the old
        // ones.
        channels.clear();
        for (Channel c : Channel.values()) {
            if (c.isAvailable()) {
                EventTracker tracker = ChannelFactory.create(context, c, mkConfig.getThirdConfig());
                // The tracker may be null if creation failed; it is stored anyway so that sends
                // skip that channel without retrying.
                channels.put(c, tracker);
            }
        }
    }

    public static void sendEvent(Channel channel, String eventName, Bundle event) {
        // A null context means MarketSDK.init has not run, and the event is silently dropped.
        if (AppState.getInstance().getContext() == null) {
            return;
        }

        EventTracker ch = channels.get(channel);
        // Absent only when the channel was not available at init. The tracker is then built from
        // the config held in AppState and cached, null included, so this lookup runs once per
        // channel.
        if (!channels.containsKey(channel)) {
            ch = ChannelFactory.create(
                    AppState.getInstance().getContext(),
                    channel,
                    AppState.getInstance().getConfig().getThirdConfig());
            if (ch != null) {
                ch.sendEvent(eventName, event);
            }
            // Stored even when null, so later calls take the else branch and do nothing instead of
            // trying again.
            channels.put(channel, ch);
            current = ch;
        } else {
            current = ch;
            if (current != null) {
                current.sendEvent(eventName, event);
            }
        }
    }

    /**
     * Same flow as the two-argument sendEvent, with valueToSum passed through; of the trackers
     * shown, only Facebook acts on it.
     */
    public static void sendEvent(Channel channel, String eventName, Double valueToSum, Bundle event) {
        if (AppState.getInstance().getContext() == null) {
            return;
        }

        EventTracker ch = channels.get(channel);
        if (!channels.containsKey(channel)) {
            ch = ChannelFactory.create(
                    AppState.getInstance().getContext(),
                    channel,
                    AppState.getInstance().getConfig().getThirdConfig());
            if (ch != null) {
                ch.sendEvent(eventName, valueToSum, event);
            }
            channels.put(channel, ch);
            current = ch;
        } else {
            current = ch;
            if (current != null) {
                current.sendEvent(eventName, valueToSum, event);
            }
        }
    }

    /**
     * Same lookup-or-create flow as sendEvent; only the Facebook tracker records purchases, and
     * the others ignore them.
     */
    public static void logPurchase(Channel channel, BigDecimal purchaseAmount, Currency currency) {
        if (AppState.getInstance().getContext() == null) {
            return;
        }

        EventTracker ch = channels.get(channel);
        if (!channels.containsKey(channel)) {
            ch = ChannelFactory.create(
                    AppState.getInstance().getContext(),
                    channel,
                    AppState.getInstance().getConfig().getThirdConfig());
            if (ch != null) {
                ch.logPurchase(purchaseAmount, currency);
            }
            channels.put(channel, ch);
            current = ch;
        } else {
            current = ch;
            if (current != null) {
                current.logPurchase(purchaseAmount, currency);
            }
        }
    }

    /**
     * Like the overload above, with an extra Bundle of parameters handed to the tracker.
     */
    public static void logPurchase(Channel channel, BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        if (AppState.getInstance().getContext() == null) {
            return;
        }

        EventTracker ch = channels.get(channel);
        if (!channels.containsKey(channel)) {
            ch = ChannelFactory.create(
                    AppState.getInstance().getContext(),
                    channel,
                    AppState.getInstance().getConfig().getThirdConfig());
            if (ch != null) {
                ch.logPurchase(purchaseAmount, currency, parameters);
            }
            channels.put(channel, ch);
            current = ch;
        } else {
            current = ch;
            if (current != null) {
                current.logPurchase(purchaseAmount, currency, parameters);
            }
        }
    }

}
