/*
 * Holds the SDK's directory paths, computed once from the external storage root when Dirs is
 * loaded; SdkLogger builds its per-package daily log file under logDir.
 */
package com.misaza.market.common;

import android.os.Environment;

import java.io.File;

/**
 * sdk文件路径
 */

public class FilePaths {

    public static final class Dirs {
        public static final String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "mksdk" + File.separator;
        public static String logDir = baseDir + File.separator + "log" + File.separator;
        public static String dataDir = baseDir + File.separator + "data" + File.separator;
        public static String appName = "mksdk";
    }
}
