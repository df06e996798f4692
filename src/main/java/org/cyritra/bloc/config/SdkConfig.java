package org.cyritra.bloc.config;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Settings and storage places of the community SDK.
 */
public class SdkConfig {
    /** set by UserData.setForbidFloat: the game forbids the floating views */
    public static boolean forbidFloat = false;

    /** Directories, each ending in "/". */
    public static final class StoragePaths {
        /**
         * These stay null-free from class load on, since the static block sets them all.
         */
        public static String rootPath;
        public static String basePath;
        public static String imageDir;
        public static String saveDir;
        public static String downloadDir;
        public static String thumbCacheDir;
        public static String albumDir;

        static {
            // Until init runs, files go under the public external storage root.
            setRoot(new File(Environment.getExternalStorageDirectory(), "bloc"));
        }

        /** Moves the SDK's files under the app's own external files directory. */
        public static void init(Context context) {
            File dir = context.getExternalFilesDir(null);
            // getExternalFilesDir returns null when external storage is unavailable; the app's
            // internal files directory is used instead.
            if (dir == null) {
                dir = context.getFilesDir();
            }
            setRoot(new File(dir, "bloc"));
        }

        private static void setRoot(File root) {
            rootPath = root.getAbsolutePath() + "/";
            basePath = rootPath + "data/";
            imageDir = rootPath + "image/";
            saveDir = rootPath + "save/";
            downloadDir = rootPath + "download/";
            thumbCacheDir = rootPath + "thumb/";
            // albumDir is always the public DCIM directory; init does not move it.
            albumDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/";
        }
    }
}
