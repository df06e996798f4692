/*
 * Maps Facebook share outcomes onto the share listener, each tagged with the owner's current share
 * type, and allows one retry for a particular error. On the first error whose message contains
 * "Failed to copy", it reruns the task held in retryTask instead of reporting. Any other error, or
 * any error after the first, is reported as a failure with a null reason.
 */
package org.cyritra.bloc.third;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import org.cyritra.bloc.usercenter.util.SdkLogger;
import org.cyritra.bloc.third.interfaces.OnShareListener;

class FacebookShareCallback implements FacebookCallback<Sharer.Result> {
    final ThirdFaceBook thirdFaceBook;
    final OnShareListener listener;
    /**
     * The holder is read only when an error arrives, so its task may be filled in after this
     * callback is created.
     */
    final ThirdFaceBook.ResultHolder<Runnable> retryTask;
    /**
     * Counts errors seen: it becomes 1 on the first error, whether or not a retry happens.
     */
    int retryCount;

    FacebookShareCallback(ThirdFaceBook thirdFaceBook, OnShareListener onShareListener, ThirdFaceBook.ResultHolder<Runnable> resultHolder) {
        this.thirdFaceBook = thirdFaceBook;
        this.listener = onShareListener;
        this.retryTask = resultHolder;
        this.retryCount = 0;
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        SdkLogger.debug("facebook share success:" + result.toString());
        if (listener != null) {
            listener.onShareSucceed(thirdFaceBook.getShareType());
        }
    }

    @Override
    public void onCancel() {
        SdkLogger.debug("facebook share cancel:");
        if (listener != null) {
            listener.onShareCancel(thirdFaceBook.getShareType());
        }
    }

    @Override
    public void onError(FacebookException exception) {
        SdkLogger.debug("facebook share error:" + exception.toString());
        // Example: the first error "Failed to copy file" sets the count to 1 and reruns the task.
        // If that rerun fails again, the count is already 1, so onShareFailed is called.
        if (retryCount == 0) {
            retryCount++;
            // getMessage may return null, so it is checked before contains.
            if (exception.getMessage() != null && exception.getMessage().contains("Failed to copy") && retryTask != null && retryTask.getValue() != null) {
                retryTask.getValue().run();
                return;
            }
        }
        if (listener != null) {
            listener.onShareFailed(thirdFaceBook.getShareType(), null);
        }
    }
}
