/*
 * Handles the server response after a third-party login. Success goes to the dialog's
 * handleLoginResult. Failure marks a login as pending, restores the login buttons, and starts the
 * same channel's login again through ThirdController, with the dialog as callback.
 */
package com.misaza.global.ui.dialog;

import com.misaza.global.http.ResultCallback;
import com.misaza.global.response.AccountInfo;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.ThirdController;

class LoginThirdCallback implements ResultCallback<AccountInfo> {
    final LoginDialog dialog;
    final AccountInfo response;
    final ThirdChannel channel;

    LoginThirdCallback(LoginDialog dialog, AccountInfo response, ThirdChannel channel) {
        this.dialog = dialog;
        this.response = response;
        this.channel = channel;
    }

    @Override
    public AccountInfo getResponseResultObject() {
        return response;
    }

    @Override
    public void onSuccess(AccountInfo result, boolean cache) {
        dialog.handleLoginResult(result);
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        //登录失败时直接重试
        dialog.loginPending = true;
        dialog.restoreLoginButtons();
        ThirdController.loginThird(dialog.activity, channel, dialog);
    }

}
