/*
 * Facebook login callback used when a share needs a session first. On success it runs the deferred
 * share task; on cancel or error it reports false to the FBShareListener, if one was given, and
 * the share never runs.
 */
package com.misaza.global.support;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.misaza.global.FBShareListener;

class LoginCallback implements FacebookCallback<LoginResult> {
    final Runnable innerRunnable;
    final FBShareListener listener;
    final FacebookShare owner;

    LoginCallback(FacebookShare owner, final Runnable runnable, FBShareListener listener) {
        this.owner = owner;
        this.innerRunnable = runnable;
        this.listener = listener;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        onLoggedIn(loginResult);
    }

    @Override
    public void onCancel() {
        if (listener != null){
            listener.onShareCallBack(false);
        }
    }

    @Override
    public void onError(FacebookException e) {
        if (listener != null){
            listener.onShareCallBack(false);
        }
    }


    /**
     * The share task runs on the thread that delivers the login result, and its own
     * ShareLinkCallback then reports the share outcome.
     */
    public void onLoggedIn(LoginResult loginResult) {
        innerRunnable.run();

    }
}
