/*
 * Stores the downloaded image path in the share content, then runs the share task on the main
 * thread. When called from another thread, it posts the task through the controller's handler
 * instead.
 */
package org.cyritra.bloc.usercenter.general;

import android.os.Looper;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.third.domain.ShareContent;

class ShareImageLoadedCallback implements CallBack {

    final ShareParamsTask parent;
    final ShareContent content;
    final Runnable runnable;

    ShareImageLoadedCallback(ShareParamsTask parent, ShareContent content, Runnable runnable) {
        this.parent = parent;
        this.content = content;
        this.runnable = runnable;
    }

    public void onImageLoaded(String path) {
        content.setImagePath(path);
        // Comparing the main looper with the current thread's looper tells whether this call is
        // already on the main thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            parent.controller.handler.post(runnable);
        }
    }

    @Override
    public void onCall(Object param) {
        onImageLoaded((String) param);
    }
}
