/*
 * Finishes the third-party login that ThirdBindCallback sends when the registration check returns
 * a nonzero status. Success stores the account and reports 0 with its message; failure reports -2.
 * Both close the dialog through the parent's activity. Unlike LoginResultCallback, it leaves the
 * stored LoginResult unchanged.
 */
package com.misaza.global.login2;

import com.misaza.global.http.ResultCallback;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.response.AccountInfo;
import com.misaza.global.response.BaseResponse2;
import com.misaza.global.ui.dialog.manger.DialogManager;

class ThirdLoginResultCallback implements ResultCallback {

    ThirdLoginResultCallback(ThirdBindCallback parent, AccountInfo result) {
        this.parent = parent;
        this.result = result;
    }

    final ThirdBindCallback parent;
    final AccountInfo result;

    public AccountInfo getResult() {
        return result;
    }

    public void handleResult(AccountInfo data, boolean fromCache) {
        LoginManager2.getInstance().setAccountInfo(data);
        LoginManager2.getInstance().notifyLoginResult(0, data.getMsg());
        DialogManager.hideDialog(parent.activity);
    }

    /**
     * Returns the prepared AccountInfo that carries the channel's user type, not a new object.
     */
    @Override
    public BaseResponse2 getResponseResultObject() {
        return getResult();
    }

    @Override
    public void onFailure(int i, String s) {
        LoginManager2.getInstance().notifyLoginResult(-2, s);
        DialogManager.hideDialog(parent.activity);
    }

    @Override
    public void onSuccess(BaseResponse2 response, boolean fromCache) {
        handleResult((AccountInfo) response, fromCache);
    }
}
