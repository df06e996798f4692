/*
 * Runnable that shares one bitmap as a Facebook photo, created by FacebookShare.sharePhoto. It
 * runs either at once or after a Facebook login through LoginCallback. When the native share
 * dialog can show it opens that dialog, otherwise it posts through ShareApi, and in both cases the
 * outcome goes to the stored callback.
 */
package com.misaza.global.support;

import android.app.Activity;
import android.graphics.Bitmap;

import com.facebook.FacebookCallback;
import com.facebook.share.ShareApi;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

class SharePhotoTask implements Runnable {

    final Bitmap bitmap;
    final Activity activity;
    final FacebookCallback callback;

    final FacebookShare owner;

    SharePhotoTask(FacebookShare owner, final Bitmap bitmap, final Activity context, FacebookCallback callback) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.activity = context;
        this.callback = callback;

    }

    @Override
    public void run() {
        final SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(bitmap)
                .build();

        final ShareDialog dialog = new ShareDialog(activity);
        // The callback is registered on the owner's shared callbackManager, so the dialog result
        // only arrives if the host Activity forwards onActivityResult to FacebookShare.
        dialog.registerCallback(owner.callbackManager, callback);

        final SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
        // Checked again at run time because the task may run after a login, not only straight from
        // sharePhoto.
        final boolean nativeSupport = ShareDialog.canShow(SharePhotoContent.class);

        if (nativeSupport) {
            dialog.show(content);
        } else {
            ShareApi.share(content, callback);
        }

    }

}
