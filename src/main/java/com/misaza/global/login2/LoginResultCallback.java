/*
 * Completes a login sent by loginWithCachedThird. Success stores the account in LoginManager2 and
 * reports 0 with the server message; failure reports -2. Either way the pending LoginResult is
 * cleared, so a repeated loginWithCachedThird reports -2 until a new result is stored.
 */
package com.misaza.global.login2;

import com.misaza.global.http.ResultCallback;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.response.AccountInfo;
import com.misaza.global.response.BaseResponse2;

final class LoginResultCallback implements ResultCallback {

    LoginResultCallback(AccountInfo account) {
        this.result = account;
    }

    final AccountInfo result;

    public AccountInfo getResult() {
        return result;
    }

    public void handleResult(AccountInfo data, boolean fromCache) {
        LoginManager2.getInstance().setAccountInfo(data);
        LoginManager2.getInstance().notifyLoginResult(0, data.getMsg());
        LoginManager2.getInstance().setLoginResult(null);
    }

    /**
     * Returns the one prepared AccountInfo, with its user type preset, instead of a new object.
     */
    @Override
    public BaseResponse2 getResponseResultObject() {
        return getResult();
    }

    @Override
    public void onFailure(int code, String msg) {
        LoginManager2.getInstance().notifyLoginResult(-2, msg);
        LoginManager2.getInstance().setLoginResult(null);
    }

    @Override
    public void onSuccess(BaseResponse2 response, boolean fromCache) {
        handleResult((AccountInfo) response, fromCache);
    }
}
