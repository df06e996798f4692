/*
 * Stand-in for the game host framework's log helper (com.netease.ntunisdk.base, the maker's own,
 * not served by any registry): debug lines go to the Android log.
 */
package com.netease.ntunisdk.base;

import android.util.Log;

public final class UniSdkUtils {
    private UniSdkUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
