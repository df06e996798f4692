/*
 * Static helpers that read the active network from ConnectivityManager. Both public calls go
 * through activeNetwork, which turns a missing service or any exception into null, so callers see
 * "not connected" instead of a crash.
 */
package com.misaza.global.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network: its ConnectivityManager type (1 = Wi-Fi, -1 = none) and whether it is up.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * Null when the service is absent, there is no active network, or the lookup throws, for
     * example a SecurityException without the network-state permission.
     */
    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not connected counts as none. Otherwise the result is the
        // ConnectivityManager TYPE_ constant, e.g. 1 for TYPE_WIFI.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }
}
