/*
 * Stand-in for the Facebook Android SDK's FacebookSdk (com.facebook.FacebookSdk): holds the app id,
 * executor and switches the callers set. sdkInitialize takes the app id from the manifest meta-data
 * com.facebook.sdk.ApplicationId when none was set. Nothing is sent anywhere.
 */
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.Executor;

public final class FacebookSdk {
    private static volatile String applicationId;
    private static volatile Executor executor;
    private static volatile boolean initialized;
    private static volatile boolean autoLogAppEventsEnabled = true;
    private static volatile boolean debugEnabled;
    private static final Set<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
        if (applicationId == null) {
            try {
                ApplicationInfo ai = applicationContext.getPackageManager().getApplicationInfo(
                        applicationContext.getPackageName(), PackageManager.GET_META_DATA);
                Object id = ai.metaData == null ? null : ai.metaData.get("com.facebook.sdk.ApplicationId");
                if (id instanceof String && ((String) id).length() > 0) {
                    applicationId = (String) id;
                }
            } catch (Exception e) {
                // no meta-data: the app id stays unset
            }
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static void setExecutor(Executor e) {
        executor = e;
    }

    /**
     * Null until setExecutor is called, whereas the SDK falls back to a default thread pool.
     */
    public static Executor getExecutor() {
        return executor;
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }

    public static boolean getAutoLogAppEventsEnabled() {
        return autoLogAppEventsEnabled;
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        synchronized (loggingBehaviors) {
            loggingBehaviors.add(behavior);
        }
    }

    public static boolean isLoggingBehaviorEnabled(LoggingBehavior behavior) {
        synchronized (loggingBehaviors) {
            return debugEnabled && loggingBehaviors.contains(behavior);
        }
    }
}
