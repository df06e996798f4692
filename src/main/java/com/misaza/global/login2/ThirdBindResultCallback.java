/*
 * Completes a bind sent by bindThirdAccount. On success it clears the stored keys for the game id,
 * sets the current account's user type to the bound channel and its uid to the returned one. It
 * then reports bind result 0 with that user type and closes the dialog. Failure reports -2 with
 * user type 0.
 */
package com.misaza.global.login2;

import android.app.Activity;

import com.misaza.global.http.ResultCallback;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.response.AccountInfo;
import com.misaza.global.response.BaseResponse2;
import com.misaza.global.support.SpUtil;
import com.misaza.global.ui.dialog.manger.DialogManager;

final class ThirdBindResultCallback implements ResultCallback {

    ThirdBindResultCallback (Activity activity, int userType) {
        this.activity = activity;
        this.userType = userType;
    }

    final Activity activity;
    final int userType;

    public AccountInfo newResponse() {
        return new AccountInfo();
    }

    public void handleResponse(AccountInfo content, boolean fromCache) {
        SpUtil.clearKeys(activity, LoginManager2.getInstance().getGameId());
        // Needs an account to still be logged in; loginByUserType checked this before the channel
        // login started.
        LoginManager2.getInstance().getAccountInfo().setUserType(userType);
        LoginManager2.getInstance().getAccountInfo().setUid(content.getUid());
        LoginManager2.getInstance().notifyBindResult(0,
                content.getMsg(), userType);

        DialogManager.hideDialog(activity);
    }

    @Override
    public BaseResponse2 getResponseResultObject() {
        return newResponse();
    }

    @Override
    public void onFailure(int i, String s) {
        LoginManager2.getInstance().notifyBindResult(-2, s, 0);
        DialogManager.hideDialog(activity);
    }

    @Override
    public void onSuccess(BaseResponse2 response, boolean fromCache) {
        handleResponse((AccountInfo) response, fromCache);
    }
}
