/*
 * Shares one bitmap as a single-photo post when run. It wraps the bitmap in a SharePhoto and
 * builds photo content from it. It then shows the Facebook share dialog if the SDK can present
 * photo content, and otherwise posts through ShareApi.share with the same callback.
 */
package org.cyritra.bloc.third;

import android.app.Activity;
import android.graphics.Bitmap;

import com.facebook.FacebookCallback;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

class FacebookPhotoTask implements Runnable {
    final ThirdFaceBook thirdFaceBook;
    final Bitmap bitmap;
    final Activity activity;
    final FacebookCallback<Sharer.Result> callback;

    FacebookPhotoTask(ThirdFaceBook thirdFaceBook, Bitmap bitmap, Activity activity, FacebookCallback<Sharer.Result> callback) {
        this.thirdFaceBook = thirdFaceBook;
        this.bitmap = bitmap;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
        ShareDialog dialog = new ShareDialog(activity);
        // Registering with the owner's callbackManager routes the dialog's outcome to the
        // callback; the ShareApi path reports to the callback directly.
        dialog.registerCallback(thirdFaceBook.callbackManager, callback);
        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
        // canShow is asked about the content class, not this particular content, so the check does
        // not depend on the bitmap.
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            dialog.show(content);
        } else {
            ShareApi.share(content, callback);
        }
    }
}
