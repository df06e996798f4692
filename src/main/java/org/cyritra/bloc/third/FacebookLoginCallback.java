/*
 * Links a Facebook login to a pending action. On login success it runs the stored action. Cancel
 * and error are reported to the share listener as a cancelled or failed share, tagged with the
 * owner's current share type.
 */
package org.cyritra.bloc.third;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import org.cyritra.bloc.third.interfaces.OnShareListener;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final ThirdFaceBook thirdFaceBook;
    final Runnable loginAction;
    final OnShareListener listener;

    FacebookLoginCallback(ThirdFaceBook thirdFaceBook, Runnable runnable, OnShareListener onShareListener) {
        this.thirdFaceBook = thirdFaceBook;
        this.loginAction = runnable;
        this.listener = onShareListener;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // The LoginResult is ignored and the action runs as is, so the action must not depend on
        // it.
        loginAction.run();
    }

    @Override
    public void onCancel() {
        if (listener != null) {
            listener.onShareCancel(thirdFaceBook.getShareType());
        }
    }

    @Override
    public void onError(FacebookException e) {
        if (listener != null) {
            // The exception is dropped, so the failure reason passed on is null.
            listener.onShareFailed(thirdFaceBook.getShareType(), null);
        }
    }
}
