package com.misaza.global.support;

import android.content.Context;

import java.io.File;

/**
 * The SDK's cache directory: the app's external cache when there is one, else its internal cache.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    public static String getDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        // The external cache is null when shared storage is unavailable, so the internal cache is
        // used.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
