/*
 * When the share dialog is cancelled, tears down the whole ShareUtils singleton through release,
 * which also notifies any dismiss listener.
 */
package org.cyritra.bloc.utils;

import android.content.DialogInterface;

class ShareDialogCancelListener implements DialogInterface.OnCancelListener {
    final ShareDialogTask task;

    ShareDialogCancelListener(ShareDialogTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        ShareUtils.release();
    }
}
