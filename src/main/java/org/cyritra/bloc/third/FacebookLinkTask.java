/*
 * Shares one link through the Facebook SDK when run. If the SDK can present link content it shows
 * the share dialog; otherwise it posts directly through ShareApi. Both paths report to the same
 * callback.
 */
package org.cyritra.bloc.third;

import android.app.Activity;

import com.facebook.FacebookCallback;
import com.facebook.share.ShareApi;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

class FacebookLinkTask implements Runnable {
    final ThirdFaceBook thirdFaceBook;
    final Activity activity;
    final FacebookCallback callback;
    final ShareLinkContent content;

    FacebookLinkTask(ThirdFaceBook thirdFaceBook, Activity activity, FacebookCallback callback, ShareLinkContent content) {
        this.thirdFaceBook = thirdFaceBook;
        this.activity = activity;
        this.callback = callback;
        this.content = content;
    }

    @Override
    public void run() {
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareDialog dialog = new ShareDialog(activity);
            // The callback is registered with the owner's callbackManager before show, so the
            // dialog's outcome is routed to it; ShareApi.share reports to the callback directly.
            dialog.registerCallback(thirdFaceBook.callbackManager, callback);
            dialog.show(content);
        } else {
            ShareApi.share(content, callback);
        }
    }
}
