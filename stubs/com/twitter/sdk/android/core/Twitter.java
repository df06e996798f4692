/*
 * Stand-in for Twitter Kit's Twitter (com.twitter.sdk.android.core.Twitter): keeps the config given
 * to initialize.
 */
package com.twitter.sdk.android.core;

public class Twitter {
    private static volatile TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }

    /** The config of initialize, or null before it. */
    public static TwitterConfig getConfig() {
        return config;
    }

    public static TwitterAuthConfig getAuthConfig() {
        TwitterConfig c = config;
        return c == null ? null : c.authConfig;
    }
}
