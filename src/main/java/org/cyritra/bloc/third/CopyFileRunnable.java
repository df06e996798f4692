/*
 * Copies one file into the SDK album directory when run, creating that directory first if it is
 * absent. It then broadcasts a media-scanner request for the copied file through the album's
 * activity, so the system media index can pick it up. The copy keeps the source's file name inside
 * the album directory.
 */
package org.cyritra.bloc.third;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.cyritra.bloc.config.SdkConfig;
import org.cyritra.bloc.usercenter.util.SdkLogger;
import org.cyritra.bloc.utils.FileUtils;

class CopyFileRunnable implements Runnable {
    final ThirdAlbum album;
    final String path;

    CopyFileRunnable(ThirdAlbum thirdAlbum, String str) {
        this.album = thirdAlbum;
        this.path = str;
    }

    @Override
    public void run() {
        String targetPath = SdkConfig.StoragePaths.albumDir + "/" + FileUtils.getFileName(path);
        File file = new File(SdkConfig.StoragePaths.albumDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        FileUtils.copyFile(path, targetPath);
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(new File(targetPath)));
        album.activity.sendBroadcast(intent);
        SdkLogger.warn("Copy file success");
    }
}
