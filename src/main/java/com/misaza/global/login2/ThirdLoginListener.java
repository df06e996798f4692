/*
 * Receives the channel SDK outcome when loginByUserType binds a third-party account. Cancel
 * reports bind result -1 and failure reports -2, both with user type 0, and both close the dialog.
 * Success reads the current account's access token and passes it, with the channel value and
 * result, to bindThirdAccount. The dialog stays open for ThirdBindResultCallback to close.
 */
package com.misaza.global.login2;

import android.app.Activity;

import com.misaza.global.login.LoginManager2;
import com.misaza.global.response.AccountInfo;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.domain.LoginResult;
import com.misaza.global.third.interfaces.OnLoginListener;
import com.misaza.global.ui.dialog.manger.DialogManager;

final class ThirdLoginListener implements OnLoginListener {

    ThirdLoginListener(Activity activity) {
        this.activity = activity;
    }

    final Activity activity;

    @Override
    public void onLoginCancel(ThirdChannel channel) {
        LoginManager2.getInstance().notifyBindResult(-1, null, 0);
        DialogManager.hideDialog(activity);
    }

    @Override
    public void onLoginFailed(ThirdChannel channel, String msg) {
        LoginManager2.getInstance().notifyBindResult(-2, msg, 0);
        DialogManager.hideDialog(activity);
    }

    @Override
    public void onLoginSucceed(ThirdChannel channel, LoginResult result) {
        AccountInfo account = LoginManager2.getInstance().getAccountInfo();
        LoginHelper.bindThirdAccount(activity, channel.getValueInt(), account.getAccessToken(), result);
    }
}
