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
    final String desc;
    final String imageUrl;
    final String title;
    final String shareUrl;

    DownloadFileThread(WebController controller, File file, String imageUrl, String title, String desc, String shareUrl) {
        this.controller = controller;
        this.file = file;
        this.imageUrl = imageUrl;
        this.title = title;
        this.desc = desc;
        this.shareUrl = shareUrl;
    }

    @Override
    public void run() {
        // Creates the download directory if it does not exist yet, before downloading.
        if (!FileUtils.isFile(SdkConfig.StoragePaths.downloadDir)) {
            FileUtils.createFile(SdkConfig.StoragePaths.downloadDir);
        }
        boolean downloaded = WebController.download(imageUrl, file);
        if (downloaded) {
            controller.shareFile(title, desc, shareUrl, file);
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
