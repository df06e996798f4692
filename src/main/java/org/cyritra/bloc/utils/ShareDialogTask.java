/*
 * Builds the share dialog and must run on the main thread, which is why ShareUtils posts it there.
 * It creates ShareDialog2 from the content map and platform list and stores it on ShareUtils, so
 * onActivityResult and reset can reach it. It then routes cancellation to ShareUtils.release and
 * results to a ShareResultHandler, and finally triggers that handler's share with no channel.
 */
package org.cyritra.bloc.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Map;

import org.cyritra.bloc.third.ShareDialog2;

class ShareDialogTask implements Runnable {
    final ShareUtils shareUtils;
    final Activity activity;
    final Map contents;
    final ArrayList tags;
    final ShareUtils.DismissListener dismissListener;

    ShareDialogTask(ShareUtils shareUtils, Activity activity, Map contents,
            ArrayList tags, ShareUtils.DismissListener dismissListener) {
        this.shareUtils = shareUtils;
        this.activity = activity;
        this.contents = contents;
        this.tags = tags;
        this.dismissListener = dismissListener;
    }

    @Override
    public void run() {
        shareUtils.shareDialog = new ShareDialog2(activity, contents, tags);
        // Cancelling clears the singleton, so a later share must call getInstance again to get a
        // fresh object.
        shareUtils.shareDialog.setOnCancelListener(new ShareDialogCancelListener(this));
        ShareResultHandler resultHandler = new ShareResultHandler(this);
        shareUtils.shareDialog.setCallback(resultHandler);
        // The dialog gets the content before it shows, so that without any channel the system
        // share has it.
        resultHandler.share(null);
    }
}
