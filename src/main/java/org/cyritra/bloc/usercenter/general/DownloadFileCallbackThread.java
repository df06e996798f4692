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
    final String key;
    final CallBack call;

    DownloadFileCallbackThread(WebController c, File f, String s, CallBack b) {
        controller = c;
        file = f;
        key = s;
        call = b;
    }

    @Override
    public void run() {
        if (!FileUtils.isFile(SdkConfig.StoragePaths.downloadDir)) {
            FileUtils.createFile(SdkConfig.StoragePaths.downloadDir);
        }
        boolean isSucc = WebController.download(key, file);
        if (isSucc) {
            // A null callback is allowed; the file is still downloaded.
            if (call != null) {
                call.onCall(file.getAbsolutePath());
            }
        } else {
            controller.showRetryToast();
        }
        // Clears the downloading flag on both success and failure, so a new download can start.
        controller.downloading = false;
        if (controller.progress == 100) {
            controller.setProgressVisible(View.GONE);
        }
    }
}
