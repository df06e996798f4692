/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): a plain
 * recorder with only the members the project calls. Nothing is sent anywhere; each event is
 * written to the Android log under the tag "FirebaseAnalytics", so a run (and a test, through
 * Robolectric's ShadowLog) can see what it was handed.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", "logEvent " + name + " params=" + params);
    }
}
