/*
 * Share result callback created by FacebookShare.createCallback and used for photo, video and link
 * shares alike. Success reports true to the FBShareListener, cancel and error report false, and
 * each outcome is written to SdkLog under a "linkShare" label whatever was shared.
 */
package com.misaza.global.support;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.misaza.global.FBShareListener;

class ShareLinkCallback implements FacebookCallback<Sharer.Result> {
    final FBShareListener listener;
    final FacebookShare owner;

    ShareLinkCallback(FacebookShare owner, FBShareListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onSuccess(final Sharer.Result result) {
        handleResult(result);
    }

    @Override
    public void onCancel() {
        SdkLog.print("facebook linkShare cancel");
        if (listener != null){
            listener.onShareCallBack(false);
        }
    }

    @Override
    public void onError(final FacebookException e) {
        SdkLog.print("facebook linkShare error:"+e.toString());
        if (listener != null){
            listener.onShareCallBack(false);
        }
    }

    /**
     * Receives the result delivered by onSuccess; the listener may be null, in which case only the
     * log line is written.
     */
    public void handleResult(final Sharer.Result result) {
        SdkLog.print("facebook linkShare success:"+result.toString());
        if (listener != null){
            listener.onShareCallBack(true);
        }
    }
}
