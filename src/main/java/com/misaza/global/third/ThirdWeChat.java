package com.misaza.global.third;

import android.app.Activity;
import android.text.TextUtils;

import com.misaza.global.support.SdkLog;
import com.misaza.global.third.domain.LoginResult;
import com.misaza.global.third.interfaces.OnLoginListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * WeChat login: asks the WeChat app for an auth code (SendAuth). WeChat answers through the app's
 * wxapi.WXEntryActivity, which hands the reply to onWxResp; the code goes on as the access token.
 */
public class ThirdWeChat extends BaseThird {
    static final String TAG = ThirdWeChat.class.getName();

    /**
     * The WeChat app id (Config extra "WE_CHAT_APP_ID"); HGWXAppRegister registers it.
     */
    public static String APP_ID;
    /**
     * The listener of the login waiting for WeChat's reply; null when none waits.
     */
    public static OnLoginListener onLoginListener;

    /**
     * The default scope; a non-empty WE_CHAT_SCOPE replaces it in init.
     */
    private String scope = "snsapi_userinfo";

    public ThirdWeChat(Activity activity) {
        super(activity);
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.WE_CHAT;
    }

    @Override
    void init(Map<String, Object> objectMap) {
        if (objectMap == null) {
            return;
        }
        Object appId = objectMap.get("WE_CHAT_APP_ID");
        if (appId != null && !TextUtils.isEmpty(appId.toString())) {
            // APP_ID is static and only a non-empty value overwrites it, so an earlier id remains
            // when a later config leaves it out.
            APP_ID = appId.toString();
        }
        Object configScope = objectMap.get("WE_CHAT_SCOPE");
        if (configScope != null && !TextUtils.isEmpty(configScope.toString())) {
            scope = configScope.toString();
        }
    }

    @Override
    public boolean isSessionValid() {
        // Always false, so every login asks WeChat again.
        return false;
    }

    @Override
    public void login(OnLoginListener listener) {
        if (TextUtils.isEmpty(APP_ID)) {
            listener.onLoginFailed(getChannel(), "No config WeChat APP_ID");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, APP_ID);
        // The id is registered on every login, before the install check and sendReq use the API.
        api.registerApp(APP_ID);
        if (!api.isWXAppInstalled()) {
            listener.onLoginFailed(getChannel(), "WeChat is not installed");
            return;
        }
        // Set before sendReq so a reply that arrives at once finds a listener. It is cleared again
        // if the request is not sent.
        onLoginListener = listener;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = scope;
        // WeChat echoes state back in its reply; the package name is used as the value.
        req.state = mActivity.getPackageName();
        if (!api.sendReq(req)) {
            onLoginListener = null;
            listener.onLoginFailed(getChannel(), "WeChat login request not sent");
        }
    }

    /**
     * WeChat's reply, from the entry activity. Only an auth reply with a waiting login is used.
     */
    public static void onWxResp(Activity activity, BaseResp resp) {
        // Copied to a local, so the static can be cleared before the listener is called.
        OnLoginListener listener = onLoginListener;
        if (!(resp instanceof SendAuth.Resp) || listener == null) {
            SdkLog.info(TAG, "WeChat reply without a waiting login");
            return;
        }
        // Cleared before any callback, so each login gets one answer and a repeated reply is
        // dropped.
        onLoginListener = null;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                LoginResult result = new LoginResult(ThirdChannel.WE_CHAT);
                // The one-time auth code goes in the access-token field.
                result.setAccessToken(((SendAuth.Resp) resp).code);
                result.setOpenId(resp.openId);
                listener.onLoginSucceed(ThirdChannel.WE_CHAT, result);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                listener.onLoginCancel(ThirdChannel.WE_CHAT);
                break;
            default:
                // Every other error code counts as a failure, with WeChat's errStr as the message.
                listener.onLoginFailed(ThirdChannel.WE_CHAT, resp.errStr);
                break;
        }
    }
}
