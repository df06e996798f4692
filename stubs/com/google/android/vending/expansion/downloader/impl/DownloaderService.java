/*
 * Stand-in for the APK expansion downloader library's DownloaderService (a store download
 * service). There is no store here to ask for the expansion file's URL, so a download started
 * (by startService or by a connecting client) goes from STATE_FETCHING_URL to
 * STATE_FAILED_FETCHING_URL; the state goes to the client that asked through
 * MSG_REQUEST_CLIENT_UPDATE. Download flags are taken and have nothing to change.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

public abstract class DownloaderService extends Service {
    private int mState = IDownloaderClient.STATE_IDLE;
    private Messenger mClient;

    private final Messenger mServiceMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE:
                    mClient = msg.replyTo;
                    // Unlike the library, whose service only reports its state to a new client, an
                    // idle service here starts a download.
                    if (mState == IDownloaderClient.STATE_IDLE) {
                        startDownload();
                    } else {
                        sendState();
                    }
                    break;
                case DownloaderServiceMarshaller.MSG_REQUEST_CONTINUE_DOWNLOAD:
                    startDownload();
                    break;
                default:
                    break;
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return mServiceMessenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startDownload();
        return START_NOT_STICKY;
    }

    private void startDownload() {
        setState(IDownloaderClient.STATE_FETCHING_URL);
        setState(IDownloaderClient.STATE_FAILED_FETCHING_URL);
    }

    private void setState(int state) {
        mState = state;
        sendState();
    }

    private void sendState() {
        if (mClient == null) {
            return;
        }
        try {
            mClient.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, mState, 0));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
