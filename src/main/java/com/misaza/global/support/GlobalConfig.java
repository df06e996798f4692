package com.misaza.global.support;

import android.app.Activity;

import com.misaza.global.OnResultListener;

/**
 * Mutable static settings shared across the SDK; nothing here is synchronized.
 */
public class GlobalConfig {

    public static int retryCount = 5;
    public static Activity currentActivity = null;
    public static OnResultListener resultListener;
    /**
     * When true, SdkLog also writes its messages to logcat.
     */
    public static boolean debug = false;
}
