/*
 * Sets the downloaded image path on the share content and then runs the channel's send task. When
 * it is not on the main thread, it posts the task through the controller's handler, which it
 * reaches via the result callback's task.
 */
package org.cyritra.bloc.usercenter.general;

import android.os.Looper;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.third.domain.ShareContent;

class ShareImageReadyCallback implements CallBack {

    final ShareResultCallback parent;
    final ShareContent content;
    final Runnable runnable;

    ShareImageReadyCallback(ShareResultCallback parent, ShareContent content, Runnable runnable) {
        this.parent = parent;
        this.content = content;
        this.runnable = runnable;
    }

    /**
     * The path is set before the runnable runs, so the send task shares the content with its image
     * attached.
     */
    public void onImageReady(String path) {
        content.setImagePath(path);
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            parent.task.controller.handler.post(runnable);
        }
    }

    @Override
    public void onCall(Object param) {
        onImageReady((String) param);
    }
}
