/*
 * Answers two connectivity questions from the active network that ConnectivityManager reports:
 * whether one exists and is available, and whether it is of Wi-Fi type. Both methods return false
 * when no active network is reported.
 */
package org.cyritra.mvchelper.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * @Description: 判断是否有网络
 */
public class NetworkUtils {
    /**
     * Description: 判断网络连接
     *
     * @param context: Context
     * @return: boolean
     */
    public static boolean hasNetwork(Context context) {
        // Any Throwable, such as one from a null context or service, is caught and printed, so the
        // method reports false instead of throwing.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                return true;
            }

        } catch (Throwable exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * 是否是wifi网络
     *
     * @param context Context
     * @return boolean
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetwInfo == null) {
            return false;
        }
        // Only TYPE_WIFI counts; mobile and other network types return false.
        if (activeNetwInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else {
            return false;
        }
    }
}
