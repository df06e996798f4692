/*
 * Lists the three analytics channels, each with an index, a name, a build switch, the tracker
 * class to instantiate and the class name of the vendor library it needs. A channel is usable only
 * when its switch is on and that library class can be loaded, which getChannelClass checks by
 * reflection on every call.
 */
package com.misaza.market.third;

import com.misaza.market.MkSDKConfig;

/**
 * Third sdk management.
 */

public enum Channel {
    APPSFLYER(0, "appsflyer", MkSDKConfig.SUPPORT_APPSFLYER, ThirdAppsflyer.class, "com.appsflyer.AppsFlyerLib"),
    FACEBOOK(1, "facebook", MkSDKConfig.SUPPORT_FACEBOOK, ThirdFacebook.class, "com.facebook.FacebookSdk"),
    FIREBASE(2, "firebase", MkSDKConfig.SUPPORT_FIREBASE, ThirdFirebase.class, "com.google.firebase.analytics.FirebaseAnalytics"),
    ;

    private final int index;
    private final String requiredClassName;
    private final boolean enabled;
    private final Class<? extends ChannelBase> channelClass;
    private final String channelName;

    Channel(
            int index,
            String channelName,
            boolean enabled,
            Class<? extends ChannelBase> channelClass,
            String requiredClassName) {
        this.index = index;
        this.enabled = enabled;
        this.requiredClassName = requiredClassName;
        this.channelClass = channelClass;
        this.channelName = channelName;
    }

    public boolean isAvailable() {
        return (getChannelClass() != null);
    }

    public Class<? extends ChannelBase> getChannelClass() {
        if (!enabled) {
            return null;
        }

        // Class.forName throws when the vendor library is not on the classpath; returning null
        // then makes isAvailable false and makes ChannelFactory skip the channel.
        if (requiredClassName != null && requiredClassName.length() > 0) {
            try {
                Class.forName(requiredClassName);
            } catch (Exception e) {
                return null;
            }
        }
        return channelClass;
    }
}
