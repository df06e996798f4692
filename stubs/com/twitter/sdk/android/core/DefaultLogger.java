/*
 * Stand-in for Twitter Kit's DefaultLogger (com.twitter.sdk.android.core.DefaultLogger): logs to
 * logcat at or above the given level.
 */
package com.twitter.sdk.android.core;

import android.util.Log;

public class DefaultLogger implements Logger {
    private final int level;

    public DefaultLogger(int level) {
        this.level = level;
    }

    @Override
    public void d(String tag, String text) {
        if (level <= Log.DEBUG) {
            Log.d(tag, text);
        }
    }
}
