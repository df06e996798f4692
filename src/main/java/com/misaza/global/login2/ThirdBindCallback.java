/*
 * Handles the registration check that checkThirdRegistration sends for a third-party identity.
 * When the server's status is 0, the channel's LoginResult is stored in LoginManager2 and 2 is
 * reported with the message. The dialog then closes, and the stored result is what
 * loginWithCachedThird later reads. Any other status caches the token, open id and extras under
 * the channel keys and sends a third-party login, which ThirdLoginResultCallback reports. A failed
 * request reports -2 and closes the dialog.
 */
package com.misaza.global.login2;

import android.app.Activity;

import com.misaza.global.api.ApiConfig.ApiPath;
import com.misaza.global.http.ResultCallback;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.response.AccountInfo;
import com.misaza.global.response.BaseResponse2;
import com.misaza.global.response.StatusResponse;
import com.misaza.global.support.HttpUtil;
import com.misaza.global.support.SpUtil;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.domain.LoginResult;
import com.misaza.global.ui.dialog.manger.DialogManager;

import java.util.HashMap;

import org.json.JSONObject;

final class ThirdBindCallback implements ResultCallback {

    /**
     * The channel SDK's result; its token and open id feed both the cache and the follow-up login.
     */
    final LoginResult loginResult;

    ThirdBindCallback(LoginResult result, Activity activity, ThirdChannel channel, JSONObject extra) {
        this.loginResult = result;
        this.activity = activity;
        this.channel = channel;
        this.extraJson = extra;
    }

    /**
     * ThirdLoginResultCallback reads activity through its parent reference to close the dialog.
     */
    final Activity activity;
    final ThirdChannel channel;
    /**
     * Extras already turned into JSON by checkThirdRegistration, reused unchanged for the cache
     * and the request.
     */
    final JSONObject extraJson;


    public StatusResponse newResponse() {
        return new StatusResponse();
    }

    public void handleResponse(StatusResponse response, boolean fromCache) {
        if (response.getStatus() == 0) {
            LoginManager2.getInstance().setLoginResult(loginResult);
            LoginManager2.getInstance().notifyLoginResult(2, response.getMsg());
            DialogManager.hideDialog(activity);

        } else {
            // Same key scheme as LoginHelper, so a later loginByChannelType finds this token
            // through tryCachedThirdLogin.
            String keyType = "hg.account.type." + channel.getValueInt();
            SpUtil.putEncrypted(activity, keyType, loginResult.getAccessToken());
            SpUtil.putEncrypted(activity, keyType + "openid", loginResult.getOpenId());
            SpUtil.putEncrypted(activity, keyType + "extra", extraJson.toString());

            HashMap<String, Object> queryParams = new HashMap<>();
            queryParams.put("userType", channel.getValueInt());
            queryParams.put("cToken", loginResult.getAccessToken());
            queryParams.put("cUid", loginResult.getOpenId());
            queryParams.put("extra", extraJson.toString());

            AccountInfo accountInfo = new AccountInfo();
            accountInfo.setUserType(channel.getValueInt());

            HttpUtil.send(activity, ApiPath.THIRD_LOGIN.getUrl(), queryParams, new ThirdLoginResultCallback(this, accountInfo));
        }
    }


    @Override
    public BaseResponse2 getResponseResultObject() {
        return newResponse();
    }

    @Override
    public void onFailure(int i, String s) {
        LoginManager2.getInstance().notifyLoginResult(-2, s);
        DialogManager.hideDialog(activity);
    }

    @Override
    public void onSuccess(BaseResponse2 response, boolean fromCache) {
        handleResponse((StatusResponse) response, fromCache);
    }
}
