/*
 * Runs a download off the calling thread. On success it hands the saved file's path to an optional
 * callback, and on failure it shows a retry toast. In both cases it then clears the controller's
 * shared downloading flag.
 */
package org.cyritra.bloc.usercenter.general;

import android.view.View;

import java.io.File;

import org.cyritra.bloc.config.SdkConfig;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.utils.FileUtils;

/**
 * Downloads the URL into the file and passes the file's absolute path to the callback.
 */
class DownloadFileCallbackThread extends Thread {

    final WebController controller;
    final File file;
    final String url;
    final CallBack callback;

    DownloadFileCallbackThread(WebController controller, File file, String url, CallBack callback) {
        this.controller = controller;
        this.file = file;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Creates the shared download directory first when the check finds nothing at that path.
        if (!FileUtils.isFile(SdkConfig.StoragePaths.downloadDir)) {
            FileUtils.createFile(SdkConfig.StoragePaths.downloadDir);
        }
        boolean downloaded = WebController.download(url, file);
        if (downloaded) {
            // A null callback is allowed; the file is still downloaded.
            if (callback != null) {
                callback.onCall(file.getAbsolutePath());
            }
        } else {
            controller.showRetryToast();
        }
        // The flag is cleared on both success and failure, so a failed download does not leave the
        // controller marked as downloading.
        controller.downloading = false;
        // The progress bar is hidden here only if the controller's progress has already reached
        // 100.
        if (controller.progress == 100) {
            controller.setProgressVisible(View.GONE);
        }
    }
}
