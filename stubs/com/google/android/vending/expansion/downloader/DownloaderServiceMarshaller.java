/*
 * Stand-in for the APK expansion downloader library's DownloaderServiceMarshaller: CreateProxy
 * gives an IDownloaderService that sends each request as a message to the download service.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloaderServiceMarshaller {
    /** Client to service: send the state to replyTo from now on. */
    public static final int MSG_REQUEST_CLIENT_UPDATE = 1;
    public static final int MSG_REQUEST_CONTINUE_DOWNLOAD = 2;
    /** Client to service: download flags in arg1. */
    public static final int MSG_SET_DOWNLOAD_FLAGS = 3;

    public static IDownloaderService CreateProxy(final Messenger service) {
        return new IDownloaderService() {
            private void send(int what, int arg1, Messenger replyTo) {
                Message msg = Message.obtain(null, what, arg1, 0);
                msg.replyTo = replyTo;
                try {
                    service.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestContinueDownload() {
                send(MSG_REQUEST_CONTINUE_DOWNLOAD, 0, null);
            }

            @Override
            public void setDownloadFlags(int flags) {
                send(MSG_SET_DOWNLOAD_FLAGS, flags, null);
            }

            @Override
            public void onClientUpdated(Messenger clientMessenger) {
                send(MSG_REQUEST_CLIENT_UPDATE, 0, clientMessenger);
            }
        };
    }
}
