/*
 * Stand-in for the APK expansion downloader library's IDownloaderService: what a client asks of
 * the download service (through DownloaderServiceMarshaller's proxy).
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService {
    int FLAGS_DOWNLOAD_OVER_CELLULAR = 1;

    void requestContinueDownload();

    void setDownloadFlags(int flags);

    void onClientUpdated(Messenger clientMessenger);
}
