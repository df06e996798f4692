/*
 * Receives the channel SDK outcome for a plain login started by loginThird. Cancel reports -1 and
 * failure reports -2, both closing the dialog. On success OrderFeedback is started first, for
 * every channel. The tourist channel is finished here from the AccountInfo stored in the result's
 * extras under login_result; other channels go on to checkThirdRegistration.
 */
package com.misaza.global.login2;

import android.app.Activity;

import com.misaza.global.login.LoginManager2;
import com.misaza.global.response.AccountInfo;
import com.misaza.global.support.SpUtil;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.domain.LoginResult;
import com.misaza.global.third.interfaces.OnLoginListener;
import com.misaza.global.feedback.OrderFeedback;
import com.misaza.global.ui.dialog.manger.DialogManager;

final class TouristLoginListener implements OnLoginListener {

    TouristLoginListener(Activity activity) {
        this.activity = activity;
    }

    final Activity activity;

    @Override
    public void onLoginCancel(ThirdChannel channel) {
        LoginManager2.getInstance().notifyLoginResult(-1, null);
        DialogManager.hideDialog(activity);
    }

    @Override
    public void onLoginFailed(ThirdChannel channel, String msg) {
        LoginManager2.getInstance().notifyLoginResult(-2, msg);
        DialogManager.hideDialog(activity);
    }

    @Override
    public void onLoginSucceed(ThirdChannel channel, LoginResult result) {
        OrderFeedback.getInstance(activity).start();

        // The tourist result already carries the server's AccountInfo, so no further request is
        // sent here.
        if (channel == ThirdChannel.TOURIST) {
            AccountInfo accountInfo = (AccountInfo) result.getExtra("login_result");

            // A code of 1 in that account counts as a failure: -2 is reported with its message,
            // and nothing is stored.
            if (accountInfo.getCode() == 1) {
                LoginManager2.getInstance().notifyLoginResult(-2, accountInfo.getMsg());
                DialogManager.hideDialog(activity);
                return;
            }

            accountInfo = (AccountInfo) result.getExtra("login_result");
            String uSuid = accountInfo.getSuid();

            // The suid is saved under the game id key, and the user type is set from the channel
            // before the account becomes current.
            SpUtil.putValue(activity, LoginManager2.getInstance().getGameId(), uSuid);
            accountInfo.setUserType(channel.getValueInt());
            LoginManager2.getInstance().setAccountInfo(accountInfo);

            LoginManager2.getInstance().notifyLoginResult(0, accountInfo.getMsg());
            DialogManager.hideDialog(activity);

        } else {
            LoginHelper.checkThirdRegistration(activity, channel, result);
        }
    }
}
