/*
 * Routes a login response for LoginDialog. Success hands the account to handleLoginResult. Failure
 * shows the error, then hides the loading indicator.
 */
package com.misaza.global.ui.dialog;

import com.misaza.global.http.ResultCallback;
import com.misaza.global.response.AccountInfo;

class LoginResponseCallback implements ResultCallback<AccountInfo> {
    final LoginDialog dialog;
    final AccountInfo response;

    LoginResponseCallback(LoginDialog dialog, AccountInfo response) {
        this.dialog = dialog;
        this.response = response;
    }

    @Override
    public AccountInfo getResponseResultObject() {
        // Returns the AccountInfo given at construction, the same instance on every call, not a
        // new one.
        return response;
    }

    @Override
    public void onSuccess(AccountInfo result, boolean cache) {
        dialog.handleLoginResult(result);
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        dialog.showError(error_msg);
        dialog.hideLoading();
    }
}
