package com.misaza.global.support;

import android.app.Activity;
import android.net.Uri;

import com.facebook.FacebookCallback;
import com.facebook.share.ShareApi;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Runnable that shares a local video URI to Facebook, created by FacebookShare.shareVideo and run
 * either at once or after login through LoginCallback. It shows the native share dialog when
 * possible, otherwise it posts through ShareApi; either path reports to the stored callback.
 */
class ShareVideoTask implements Runnable {
    final Uri uri;
    final Activity activity;
    final FacebookCallback callback;

    final FacebookShare owner;

    ShareVideoTask(FacebookShare owner, final Uri localUri, final Activity context, FacebookCallback callback) {
        this.owner = owner;
        this.uri = localUri;
        this.activity = context;
        this.callback = callback;

    }

    @Override
    public void run() {
        final ShareVideo video = new ShareVideo.Builder().setLocalUrl(uri).build();
        final ShareVideoContent content = new ShareVideoContent.Builder().setVideo(video).build();

        // Decided at run time, since the task may run after a login rather than directly from
        // shareVideo.
        final boolean nativeSupport = ShareDialog.canShow(ShareVideoContent.class);
        if (nativeSupport) {
            final ShareDialog dialog = new ShareDialog(activity);
            // Unlike the photo task, the dialog and its registration on the shared callbackManager
            // happen only on the dialog path; ShareApi reports to the callback directly.
            dialog.registerCallback(owner.callbackManager, callback);
            dialog.show(content);
        } else {
            ShareApi.share(content, callback);
        }
    }

}
