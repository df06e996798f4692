/*
 * Facebook tracker: setup initialises the Facebook SDK with the app id from the extras unless it
 * is already initialised, then activates app events and creates an AppEventsLogger. Events, valued
 * events and purchases all go through that logger. Each call first checks that the Facebook SDK is
 * initialised and recreates the logger if it is missing.
 */
package com.misaza.market.third;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.misaza.market.MkSDKConfig;
import com.misaza.market.core.AppState;
import com.misaza.market.util.SdkLogger;
import com.misaza.market.util.StringUtil;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

public class ThirdFacebook extends ChannelBase {
    /**
     * Null until setup finds the SDK initialised; the send methods create it on demand, so a later
     * initialisation still works.
     */
    private AppEventsLogger logger;

    public ThirdFacebook(Context context) {
        super(context);
    }

    @Override
    void setup(Map<String, Object> params) {
        String appId = (String) params.get(ThirdExtraKey.FB_APP_ID);
        // A missing id only warns; if the host app has already initialised the Facebook SDK, the
        // block below still activates logging.
        if (StringUtil.isEmpty(appId)) {
            SdkLogger.warn("no config facebook appid");
        } else {
            // Skipping when already initialised keeps an app id set elsewhere in the app from
            // being overwritten.
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.setApplicationId(appId);
                FacebookSdk.sdkInitialize(getContext());
            }
        }
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger.activateApp(AppState.getInstance().getApplication());
            logger = AppEventsLogger.newLogger(appContext);
            if (MkSDKConfig.LOG) {
                FacebookSdk.setIsDebugEnabled(true);
                FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
            }
        }
    }

    public Channel getChannel() {
        return Channel.FACEBOOK;
    }

    @Override
    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        // The amount is checked before the currency, so with both null only the amount warning is
        // logged; either way nothing is sent.
        if (null == purchaseAmount) {
            SdkLogger.warn("purchaseAmount cannot be null");
            return;
        } else if (null == currency) {
            SdkLogger.warn("currency cannot be null");
            return;
        } else {
            SdkLogger.info("logPurchase purchaseAmount:" + purchaseAmount.toString() + ",currency:" + currency.toString());
            // check init
            if (!FacebookSdk.isInitialized()) {
                // The purchase is dropped, not queued, when the Facebook SDK is not ready.
                SdkLogger.warn("facebook sdk not initialized");
                return;
            }

            if (logger == null) {
                logger = AppEventsLogger.newLogger(appContext);
            }
            logger.logPurchase(purchaseAmount, currency);
        }
    }

    @Override
    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        if (null == purchaseAmount) {
            SdkLogger.warn("purchaseAmount cannot be null");
            return;
        } else if (null == currency) {
            SdkLogger.warn("currency cannot be null");
            return;
        } else {
            // A null parameters Bundle prints as an empty string in the log but is still passed as
            // null to logPurchase.
            String parametersText = (parameters == null) ? "" : parameters.toString();
            SdkLogger.info("logPurchase purchaseAmount:" + purchaseAmount.toString() + ",currency:" + currency.toString() + ",parameters:" + parametersText);
            // check init
            if (!FacebookSdk.isInitialized()) {
                SdkLogger.warn("facebook sdk not initialized");
                return;
            }

            if (logger == null) {
                logger = AppEventsLogger.newLogger(appContext);
            }
            logger.logPurchase(purchaseAmount, currency, parameters);
        }
    }

    @Override
    public void sendEvent(String eventName, Bundle event) {
        // Delegates with a null value, which selects the plain logEvent call below.
        sendEvent(eventName, null, event);
    }

    @Override
    public void sendEvent(String eventName, Double valueToSum, Bundle event) {
        SdkLogger.info("send facebook event: eventname=" + eventName + ", valueToSum=" + valueToSum + ", event=" + ((event == null) ? "null" : event.toString()));
        // check init
        if (!FacebookSdk.isInitialized()) {
            SdkLogger.warn("facebook sdk not initialized");
            return;
        }

        if (logger == null) {
            logger = AppEventsLogger.newLogger(appContext);
        }
        // A non-null Double is unboxed into the valued logEvent overload, so 9.99 is sent as the
        // event's value; null logs the event alone.
        if (null == valueToSum) {
            logger.logEvent(eventName, event);
        } else {
            logger.logEvent(eventName, valueToSum, event);
        }
    }
}
