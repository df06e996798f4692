/*
 * Checks and requests the contacts and location runtime permissions through the support library.
 * Every request uses the code MY_PERMISSIONS_REQUEST, so the activity's result handler sees that
 * same code for all of them.
 */
package org.cyritra.bloc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
    /**
     * Request code passed back to the activity's onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST = 123;

    public static boolean hasContactsPermission(Context context)
    {
        return checkPermission(context, android.Manifest.permission.READ_CONTACTS);
    }

    /**
     * Treats any exception from the check as not granted instead of throwing.
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;

        try {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();

            result = false;
        }

        return result;
    }

    /**
     * Needs both coarse and fine location; holding only one returns false.
     */
    public static boolean hasLocationPermissions(Context context)
    {
        return (checkPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION))
                && (checkPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION));
    }

    /**
     * True only when contacts and both location permissions are all held.
     */
    public static boolean hasAllPermissions(Context context)
    {
        return hasContactsPermission(context) && hasLocationPermissions(context);
    }

    public static void requestContactsPermission(Activity activity)
    {
        requestPermission(activity, android.Manifest.permission.READ_CONTACTS);
    }

    /**
     * Asks for both location permissions and contacts in one request; the results arrive in the
     * activity's callback, not here.
     */
    public static void requestAllPermissions(Activity activity)
    {
        requestPermissions(activity, new String[] { android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_CONTACTS });
    }

    public static void requestLocationPermissions(Activity activity)
    {
        requestPermissions(activity, new String[] { android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION });
    }

    /**
     * Returns at once; the outcome is delivered asynchronously to the activity.
     */
    public static void requestPermissions(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, MY_PERMISSIONS_REQUEST);
    }

    private static void requestPermission(Activity activity, String permission) {
        ActivityCompat.requestPermissions(activity, new String[] { permission }, MY_PERMISSIONS_REQUEST);
    }
}
