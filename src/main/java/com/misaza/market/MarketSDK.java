/*
 * Static entry point for the marketing SDK. init copies the caller's config, stores the
 * application, context and config in the AppState singleton, and builds one tracker per available
 * channel through ChannelRouter. After that, each send method targets one fixed channel and
 * re-runs the config check first. Purchase calls go only to Facebook. Calls made before init are
 * dropped by ChannelRouter, because AppState has no context yet.
 */
package com.misaza.market;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.misaza.market.core.AppState;
import com.misaza.market.util.Preconditions;
import com.misaza.market.util.SdkLogger;
import com.misaza.market.third.Channel;
import com.misaza.market.third.ChannelRouter;
import com.misaza.market.third.ThirdExtraKey;

import java.math.BigDecimal;
import java.util.Currency;

public class MarketSDK {
    /**
     * Starts as an empty config, so getConfig never returns null before init; init replaces it
     * with a clone of the caller's config.
     */
    private static MkConfig config = new MkConfig();

    /**
     * Only warns: a missing key does not stop init or any send. Because the send methods call this
     * every time, the warnings repeat on every event.
     */
    private static void validateConfig(MkConfig config) {
        if (config.getThirdExtra(ThirdExtraKey.AF_DEV_KEY) == null) {
            SdkLogger.warn("no config [AF_DEV_KEY] param");
        }
        if (config.getThirdExtra(ThirdExtraKey.FB_APP_ID) == null) {
            SdkLogger.warn("no config [FB_APP_ID] param");
        }
    }

    public static MkConfig getConfig() {
        return config;
    }

    public static int getVersionCode() {
        return MkSDKConfig.VERSION_CODE;
    }

    public static String getVersionDate() {
        return MkSDKConfig.VERSION_DATE;
    }

    public static String getVersionDesc() {
        return MkSDKConfig.VERSION_CONFIG_DESC;
    }

    public static String getVersionName() {
        return MkSDKConfig.VERSION_NAME;
    }

    public static void init(Application application, MkConfig mkConfig) {
        Preconditions.requireNonNull(application, "application");
        Preconditions.requireNonNull(mkConfig, "config");
        Context context = application.getApplicationContext();

        // Set before validateConfig runs, so its warnings reach logcat when logging is on.
        MkSDKConfig.LOG = mkConfig.isLog();
        SdkLogger.init(context);
        validateConfig(mkConfig);
        // Object.clone is shallow, so this copy shares the caller's thirdConfig map, and extras
        // the caller adds after init still show up here.
        config = (MkConfig) mkConfig.clone();

        // AppState must be filled before ChannelRouter.init, because the Appsflyer and Facebook
        // setup read the Application from it.
        AppState.getInstance().setConfig(config);
        AppState.getInstance().setContext(context);
        AppState.getInstance().setApplication(application);

        ChannelRouter.init(context, config);
    }

    /**
     * Routed only to Facebook; the Appsflyer and Firebase trackers ignore purchases anyway.
     */
    public static void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        ChannelRouter.logPurchase(Channel.FACEBOOK, purchaseAmount, currency);
    }

    public static void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        ChannelRouter.logPurchase(Channel.FACEBOOK, purchaseAmount, currency, parameters);
    }

    public static void sendAppsflyerEvent(String eventName, Bundle event) {
        validateConfig(config);
        ChannelRouter.sendEvent(Channel.APPSFLYER, eventName, event);
    }

    public static void sendFacebookEvent(String eventName) {
        sendFacebookEvent(eventName, null, null);
    }

    /**
     * The primitive value is boxed so it takes the valued path; the other overloads pass null,
     * which logs the event without a value.
     */
    public static void sendFacebookEvent(String eventName, double valueToSum) {
        sendFacebookEvent(eventName, Double.valueOf(valueToSum), null);
    }

    public static void sendFacebookEvent(String eventName, Bundle event) {
        sendFacebookEvent(eventName, null, event);
    }

    public static void sendFacebookEvent(String eventName, Double valueToSum, Bundle event) {
        validateConfig(config);
        ChannelRouter.sendEvent(Channel.FACEBOOK, eventName, valueToSum, event);
    }

    public static void sendFirebaseEvent(String eventName, Bundle event) {
        validateConfig(config);
        ChannelRouter.sendEvent(Channel.FIREBASE, eventName, event);
    }

}
