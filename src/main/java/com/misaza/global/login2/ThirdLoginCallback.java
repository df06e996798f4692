/*
 * Handles the login that tryCachedThirdLogin sends from a cached channel token. Success starts
 * OrderFeedback, stores the account, reports 0 and closes the dialog. Failure reports nothing
 * itself: it reruns the channel SDK login through loginThird, so a rejected cached token leads to
 * a fresh third-party sign-in.
 */
package com.misaza.global.login2;

import android.app.Activity;

import com.misaza.global.feedback.OrderFeedback;
import com.misaza.global.http.ResultCallback;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.response.AccountInfo;
import com.misaza.global.response.BaseResponse2;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.ui.dialog.manger.DialogManager;

final class ThirdLoginCallback implements ResultCallback {

    final AccountInfo result;

    ThirdLoginCallback(AccountInfo result, Activity activity, ThirdChannel channel) {
        this.result = result;
        this.activity = activity;
        this.channel = channel;
    }

    public AccountInfo getResult() {
        return result;
    }

    public void handleResult(AccountInfo account, boolean fromCache) {
        OrderFeedback.getInstance(activity).start();
        LoginManager2.getInstance().setAccountInfo(account);
        LoginManager2.getInstance().notifyLoginResult(0, account.getMsg());
        DialogManager.hideDialog(activity);
    }

    @Override
    public BaseResponse2 getResponseResultObject() {
        return getResult();
    }

    /**
     * loginThird needs the activity and channel, which is why this callback keeps both fields.
     */
    @Override
    public void onFailure(int i, String s) {
        LoginHelper.loginThird(activity, channel);
    }

    @Override
    public void onSuccess(BaseResponse2 response, boolean fromCache) {
        handleResult((AccountInfo) response, fromCache);
    }

    final Activity activity;
    final ThirdChannel channel;
}
