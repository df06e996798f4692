package com.misaza.global.api.storage;

import android.os.Environment;

import java.io.File;

/**
 * Where the SDK keeps its files on external storage: rootDir (relative) and the log directory.
 */
public class StoragePaths {
    public static String rootDir = "hgsdk";
    /**
     * Built once when the class loads; changing rootDir later does not update logDir.
     */
    public static String logDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + rootDir + File.separator + "log";
}
