/*
 * Starts a single location request and offers network checks. requestLocation returns quietly
 * without location permission, picks a provider, and registers a LocationUpdater that uploads the
 * first fix. showDebugToast shows progress only when SDKConfig.DEBUG is on.
 */
package org.cyritra.bloc.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.Toast;

import org.cyritra.bloc.SDKConfig;

public class LocationUtils {

    public static void requestLocation(Context context) {
        if (!LocationUtils.hasLocationPermission(context)) return;

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Uses the network provider when any network is connected, else GPS if it is enabled, else
        // the passive provider, which only gets fixes that other apps request.
        String providerName = isNetworkConnected(context) ? LocationManager.NETWORK_PROVIDER
                : locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : LocationManager.PASSIVE_PROVIDER;

        startLocationUpdates(context, providerName, locationManager);
    }

    private static void startLocationUpdates(Context context, String providerName, LocationManager locationManager) {
        showDebugToast(context, "助手：定位等待中，请稍后…");
        try {
            // Asks for updates every 3000 ms or 1 m of movement; a failure such as an unknown
            // provider is printed and dropped, and no listener stays registered.
            locationManager.requestLocationUpdates(providerName, 3000, 1, new LocationUpdater(locationManager, context));
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    static void showDebugToast(Context context, String text) {
        if (SDKConfig.DEBUG) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Before API 23 permissions are granted at install, so only newer versions are checked at run
     * time.
     */
    private static boolean hasLocationPermission(Context context) {
        boolean hasPermission = true;

        if (Build.VERSION.SDK_INT >= 23) {
            hasPermission = PermissionUtils.hasLocationPermissions(context);
        }

        return hasPermission;
    }

    /**
     * True if any network reported by getAllNetworkInfo is connected, not only the active one.
     */
    private static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; i++) {
                    if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks only the active network, so Wi-Fi that is connected but not active returns false.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if(ni != null) {
                if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                }
            }
        }

        return false;
    }
}
