package org.cyritra.bloc.utils;

import android.app.Activity;

import java.io.File;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.general.WebController;

/**
 * Downloads a share image into its cache file, then hands the file's path to the callback; a
 * failed download shows the retry toast. Either way ShareUtils may start the next download.
 */
class FileLoadThread extends Thread {
    final ShareUtils shareUtils;
    final File file;
    final String url;
    final CallBack callback;
    final Activity activity;

    FileLoadThread(ShareUtils shareUtils, File file, String url, CallBack callback, Activity activity) {
        this.shareUtils = shareUtils;
        this.file = file;
        this.url = url;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean isSucc = WebController.download(url, file);
        // Cleared before the callback or toast runs, so ShareUtils may start another download
        // while this result is still being handled.
        shareUtils.downloading = false;
        if (isSucc) {
            if (callback != null) {
                // The callback runs on this background thread, not on the main thread.
                callback.onCall(file.getAbsolutePath());
            }
        } else {
            shareUtils.showRetryToast(activity);
        }
    }
}
