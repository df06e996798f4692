/*
 * Reads device, app, locale and screen values from the Context or Activity each static method is
 * given. Lookups that can fail (package info, telephony) are caught and turned into 0 or an empty
 * string, so callers get neither null nor an exception from them. The only state is the last
 * accepted click time, shared by every caller of isFastClick, and the fallback device id kept in
 * private preferences.
 */
package com.misaza.global.widget.fancybuttons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.UUID;

/**
 * Device, app and locale facts the SDK sends with each request, and small screen helpers.
 */
public final class CommonUtil {

    /**
     * Elapsed-realtime milliseconds of the last call isFastClick accepted; 0 means none yet.
     */
    private static long lastClickTime;

    private CommonUtil() {
    }

    /**
     * The Android ID; where the device has none, an id made once and kept in the app's prefs.
     */
    public static String getDeviceId(Activity activity) {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // Without an Android ID, the fallback is a random UUID saved under "deviceId", so later
        // calls return the same value as long as the app's preferences survive.
        SharedPreferences sp = activity.getSharedPreferences("hg_device", Context.MODE_PRIVATE);
        id = sp.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes in the background; the new id is returned at once either way.
            sp.edit().putString("deviceId", id).apply();
        }
        return id;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 ask only for the basic package fields; a not-found package or any other
            // failure makes the getters fall back to 0 or "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getDeviceName(Context context) {
        return Build.MODEL;
    }

    @SuppressWarnings("MissingPermission")
    public static String getImei(Context context) {
        try {
            // Any exception here, such as one thrown when the phone-state permission is missing,
            // gives an empty string instead of reaching the caller.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("MissingPermission")
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    private static Locale locale(Context context) {
        // Falls back to the JVM default locale if the configuration carries none.
        Locale locale = context.getResources().getConfiguration().locale;
        return locale == null ? Locale.getDefault() : locale;
    }

    public static String getLanguage(Context context) {
        return locale(context).getLanguage();
    }

    /**
     * The country of the device's locale in lower case, e.g. "de".
     */
    public static String getCountryCode(Context context) {
        // Locale.ENGLISH keeps the lowering independent of the device language; an empty country
        // stays "".
        return locale(context).getCountry().toLowerCase(Locale.ENGLISH);
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // A start from a non-activity context needs NEW_TASK; a URL no app can open is printed
            // and ignored.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when called again within the given number of seconds of the last accepted call.
     */
    public static synchronized boolean isFastClick(int seconds) {
        long now = SystemClock.elapsedRealtime();
        // With seconds 2, after a call accepted at 10000 ms, a call at 11500 returns true and
        // leaves the stamp, and one at 12100 returns false and resets it, so rejected calls never
        // extend the window.
        if (lastClickTime != 0 && now - lastClickTime < seconds * 1000L) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * The pay centre's title: the app's label.
     */
    public static CharSequence getPayTitle(Activity activity) {
        return activity.getApplicationInfo().loadLabel(activity.getPackageManager());
    }

    /**
     * Pay channels in two columns on a landscape screen, one on a portrait screen.
     */
    public static int getPayColumnCount(Activity activity) {
        // Portrait and undefined orientations both give one column.
        return activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
    }
}
