/*
 * Handles the config response for IndexDialog. On success it triggers device registration, hides
 * the loading indicator, and copies response fields into LoginManager2. It also stores WeChat
 * entries in the SDK config's third-party extras, applies the login switches, and opens
 * LoginDialog with five login flags as parameters. On failure it shows the error and dismisses the
 * activity's current dialog.
 */
package com.misaza.global.ui.dialog;

import com.misaza.global.Config;
import com.misaza.global.SDKManager;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.http.ResultCallback;
import com.misaza.global.response.ConfigResponse;
import com.misaza.global.ui.dialog.manger.DialogManager;

class IndexResponseCallback implements ResultCallback<ConfigResponse> {
    final IndexDialog dialog;

    IndexResponseCallback(IndexDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public ConfigResponse getResponseResultObject() {
        return new ConfigResponse();
    }

    @Override
    public void onSuccess(ConfigResponse result, boolean cache) {
        // A null result returns without hiding the loading indicator or opening any dialog.
        if (result == null) {
            return;
        }
        dialog.registerDevice();

        dialog.hideLoading();

        // Each LoginManager2 setter below is filled from the response getter on the same line,
        // e.g. setUid takes getTel and setToken takes getEmail; keep these pairings intact when
        // changing either side.
        LoginManager2.getInstance().setUid(result.getTel());
        LoginManager2.getInstance().setToken(result.getEmail());
        LoginManager2.getInstance().setAvatarUrl(result.getFacebookUrl());
        LoginManager2.getInstance().setChannelCode(result.getWechatAppId());
        LoginManager2.getInstance().setSignKey(result.getWechatAppSecret());
        LoginManager2.getInstance().setSessionId(result.getUserAgreementUrl());
        LoginManager2.getInstance().setGameSession(result.getPrivacyUrl());
        LoginManager2.getInstance().setRuleUrl(result.getRuleUrl());

        Config config = SDKManager.getConfig();
        config.putThirdExtra("WE_CHAT_APP_ID", result.getWechatAppId());
        config.putThirdExtra("WE_CHAT_APP_SECRET", result.getWechatAppSecret());
        config.putThirdExtra("WE_CHAT_SCOPE", "");
        // Must run before the login dialog opens, because the dialog reads these login switches.
        dialog.applySwitchConfig(result);

        // These flags are fields of the dialog, filled by applySwitchConfig just above.
        DialogManager.show(dialog.activity, LoginDialog.class, DialogManager.newParams()
                .put("key_overlay", true)
                .put("qkLogin", dialog.qkLoginEnabled)
                .put("fbLogin", dialog.fbLoginEnabled)
                .put("googleLogin", dialog.googleLoginEnabled)
                .put("wechatLogin", dialog.wechatLoginEnabled)
                .put("twitterLogin", dialog.twitterLoginEnabled)
            , true);
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        dialog.hideLoading();
        dialog.showError(error_msg);
        DialogManager.dismiss(dialog.activity);
    }
}
