/*
 * Stand-in for the APK expansion downloader library's DownloaderClientMarshaller (a store
 * download service): startDownloadServiceIfRequired starts the download service when the main
 * expansion file is not under Android/obb/<package>; CreateStub gives the client's end of the
 * connection, which binds the service and hands its state messages to the client.
 */
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.io.File;

/**
 * Decides whether a download is needed only by whether the main expansion file exists under
 * Android/obb/<package>, with no size or license check, so LVL_CHECK_REQUIRED is never returned as
 * it can be by the library; the stub from CreateStub passes the client only state changes and
 * never calls onDownloadProgress, unlike the library's stub.
 */
public class DownloaderClientMarshaller {
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int DOWNLOAD_REQUIRED = 2;

    /** Service to client: the download state changed (arg1). */
    public static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;
    /** The notification's PendingIntent in the service's start intent. */
    public static final String EXTRA_PENDING_INTENT = "EPI";

    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
            Class<?> serviceClass) throws NameNotFoundException {
        int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        File main = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + context.getPackageName()
                + File.separator + Helpers.getExpansionAPKFileName(context, true, versionCode));
        if (main.isFile()) {
            return NO_DOWNLOAD_REQUIRED;
        }
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra(EXTRA_PENDING_INTENT, notificationClient);
        context.startService(intent);
        return DOWNLOAD_REQUIRED;
    }

    public static IStub CreateStub(final IDownloaderClient client, final Class<?> downloaderService) {
        return new IStub() {
            private boolean mBound;

            private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_ONDOWNLOADSTATE_CHANGED) {
                        client.onDownloadStateChanged(msg.arg1);
                    }
                }
            });

            private final ServiceConnection mConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    client.onServiceConnected(new Messenger(service));
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };

            @Override
            public Messenger getMessenger() {
                return mMessenger;
            }

            @Override
            public void connect(Context c) {
                mBound = c.bindService(new Intent(c, downloaderService), mConnection, Context.BIND_AUTO_CREATE);
            }

            @Override
            public void disconnect(Context c) {
                if (mBound) {
                    c.unbindService(mConnection);
                    mBound = false;
                }
            }
        };
    }
}
