/*
 * Appsflyer tracker: setup starts the Appsflyer library with the developer key from the extras.
 * Only plain named events are forwarded, with the Bundle turned into a map. Purchases and valued
 * events are accepted and ignored.
 */
package com.misaza.market.third;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.misaza.market.MkSDKConfig;
import com.misaza.market.core.AppState;
import com.misaza.market.util.SdkLogger;
import com.misaza.market.util.StringUtil;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class ThirdAppsflyer extends ChannelBase {
    public ThirdAppsflyer(Context context) {
        super(context);
    }

    @Override
    void setup(Map<String, Object> params) {
        // The extra is cast to String, so a non-string value throws here and ChannelFactory
        // returns this tracker without setup.
        String key = (String) params.get(ThirdExtraKey.AF_DEV_KEY);
        if (StringUtil.isEmpty(key)) {
            SdkLogger.warn("no config appsflyer devkey");
            return;
        }

        AppsFlyerLib.getInstance().init(key, null);
        // Needs the Application that MarketSDK.init put into AppState before creating channels.
        AppsFlyerLib.getInstance().startTracking(AppState.getInstance().getApplication());
        if (MkSDKConfig.LOG) {
            AppsFlyerLib.getInstance().setDebugLog(true);
        }
    }

    public Channel getChannel() {
        return Channel.APPSFLYER;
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
        SdkLogger.info("send appsflyer event: eventname=" + eventName + ", event=" + ((event == null) ? "null" : event.toString()));

        // A null Bundle yields an empty map; each key is copied with its value as-is, so {level=3}
        // becomes a one-entry map.
        Map<String, Object> object = new HashMap<>();
        if (event != null) {
            for (String key : event.keySet()) {
                object.put(key, event.get(key));
            }
        }

        AppsFlyerLib.getInstance().trackEvent(appContext, eventName, object);
    }

    @Override
    public void sendEvent(String eventName, Double valueToSum, Bundle event) {
        // do nothing
    }
}
