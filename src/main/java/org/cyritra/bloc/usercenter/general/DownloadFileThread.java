package org.cyritra.bloc.usercenter.general;

import android.view.View;

import java.io.File;

import org.cyritra.bloc.config.SdkConfig;
import org.cyritra.bloc.utils.FileUtils;

/**
 * Downloads the URL into the file, then opens the share dialog or shows a retry toast.
 */
class DownloadFileThread extends Thread {

    final WebController controller;
    final File file;
    final String text;
    final String source;
    final String title;
    final String extra;

    DownloadFileThread(WebController c, File f, String s1, String s2, String s3, String s4) {
        controller = c;
        file = f;
        source = s1;
        title = s2;
        text = s3;
        extra = s4;
    }

    @Override
    public void run() {
        // Creates the download directory if it does not exist yet, before downloading.
        if (!FileUtils.isFile(SdkConfig.StoragePaths.downloadDir)) {
            FileUtils.createFile(SdkConfig.StoragePaths.downloadDir);
        }
        boolean isSucc = WebController.download(source, file);
        if (isSucc) {
            controller.shareFile(title, text, extra, file);
        } else {
            controller.showRetryToast();
        }
        // Clears the downloading flag whatever the download result was.
        controller.downloading = false;
        // The progress bar is hidden only if loading has reached 100.
        if (controller.progress == 100) {
            controller.setProgressVisible(View.GONE);
        }
    }
}
