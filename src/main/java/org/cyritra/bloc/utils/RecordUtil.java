package org.cyritra.bloc.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * Storage check before a video is copied to the album.
 */
public class RecordUtil {

    /** true when external storage has at least the given number of megabytes free */
    public static boolean isAvaiableSpace(int sizeMb) {
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Integer division floors, so 1.9 MB free counts as 1. Any error reads as not enough
            // space.
            return statFs.getAvailableBytes() / 1024 / 1024 >= sizeMb;
        } catch (Exception e) {
            return false;
        }
    }
}
