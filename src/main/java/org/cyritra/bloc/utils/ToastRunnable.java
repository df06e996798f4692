/*
 * Holds the activity and text until run, then shows them as a short toast; the caller posts it to
 * the main thread, whose looper Toast needs.
 */
package org.cyritra.bloc.utils;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows ShareUtils' toast on the main thread.
 */
class ToastRunnable implements Runnable {
    final ShareUtils shareUtils;
    final Activity activity;
    final String msg;

    ToastRunnable(ShareUtils shareUtils, Activity activity, String msg) {
        this.shareUtils = shareUtils;
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public void run() {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
