/*
 * Static entry points for the SDK's account actions: login by stored suid, third-party login and
 * binding, bind-state query, password setting and SDK init. Each method builds a parameter map,
 * sends it with HttpUtil to an ApiPath URL and passes a callback from this package that finishes
 * the work. Results reach the game through LoginManager2 notifications or an OnResultListener
 * Intent. Third-party tokens are cached in encrypted preferences under keys built as
 * "hg.account.type." plus the channel number, with "openid" and "extra" suffixes;
 * tryCachedThirdLogin reads that scheme back and ThirdBindCallback also writes it.
 */
package com.misaza.global.login2;

import android.app.Activity;
import android.content.Intent;

import com.misaza.global.OnResultListener;
import com.misaza.global.R;
import com.misaza.global.api.ApiConfig.ApiPath;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.response.AccountInfo;
import com.misaza.global.support.AgreementText;
import com.misaza.global.support.HttpUtil;
import com.misaza.global.support.ResourceIds;
import com.misaza.global.support.SdkLog;
import com.misaza.global.support.SignUtil;
import com.misaza.global.support.SpUtil;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.ThirdController;
import com.misaza.global.third.domain.LoginResult;
import com.misaza.global.ui.dialog.manger.DialogManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelper {

    /**
     * Finishes a third-party login from the LoginResult already held by LoginManager2: it caches
     * the token, open id and extras, then logs in on the server. With no stored result it reports
     * -2 and stops. LoginResultCallback clears the stored result afterwards, whether the request
     * succeeds or fails.
     */
    public static void loginWithCachedThird(Activity activity) {
        LoginResult result = LoginManager2.getInstance().getLoginResult();

        if (result == null) {
            LoginManager2.getInstance().notifyLoginResult(-2, null);
            return;
        }

        // Copies the extras map into JSON. An entry that JSONObject rejects is printed and
        // skipped, so the remaining entries still go out.
        JSONObject extra = new JSONObject();

        for (Map.Entry<String, Object> entry : result.getExtra().entrySet()) {
            try {
                extra.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // For example, channel value 3 gives the keys hg.account.type.3, hg.account.type.3openid
        // and hg.account.type.3extra; there is no separator before the suffixes.
        String unionPrefix = "hg.account.type." + result.getChannel().getValueInt();
        SpUtil.putEncrypted(activity, unionPrefix, result.getAccessToken());
        SpUtil.putEncrypted(activity, unionPrefix + "openid", result.getOpenId());
        SpUtil.putEncrypted(activity, unionPrefix + "extra", extra.toString());

        HashMap<String, Object> queryParams = new HashMap<>();
        queryParams.put("userType", result.getChannel().getValueInt());
        queryParams.put("cToken", result.getAccessToken());
        queryParams.put("cUid", result.getOpenId());
        queryParams.put("extra", extra.toString());

        // Only the user type is set here; LoginResultCallback hands this same instance back as its
        // response object.
        AccountInfo cacheAccount = new AccountInfo();
        cacheAccount.setUserType(result.getChannel().getValueInt());
        HttpUtil.send(activity, ApiPath.THIRD_LOGIN.getUrl(), queryParams, new LoginResultCallback(cacheAccount));
    }


    /**
     * Logs in through a third-party channel, first trying the token cached for that channel and
     * only asking the channel's SDK when none is cached. An unknown userType reports -2 and closes
     * the dialog.
     */
    public static void loginByChannelType(Activity activity, int userType) {

        ThirdChannel channel = ThirdChannel.create(userType);

        if (null == channel) {
            LoginManager2.getInstance().notifyLoginResult(-2, "userType is not support!");
            DialogManager.hideDialog(activity);
            return;
        }

        // A cached token only starts a server request; if that request fails, ThirdLoginCallback
        // falls back to loginThird.
        if (tryCachedThirdLogin(activity, channel)) {
            return;
        }

        loginThird(activity, channel);
    }


    /**
     * Asks the server for the current account's bind state. With nobody logged in, the callback
     * gets state -2 and the localized login-first message, and no request is sent.
     */
    public static void queryBindState (Activity activity, OnResultListener callback) {
        AccountInfo curAccountInfo = LoginManager2.getInstance().getAccountInfo();
        if (curAccountInfo == null) {
            Intent intent = new Intent();
            intent.putExtra("state", -2);
            intent.putExtra("msg",
                    activity.getString(ResourceIds.getId(activity, R.string.hg_str_login_before)));

            if (callback != null)
                callback.onResult(intent);
            return;
        }

        String token = curAccountInfo.getAccessToken();

        HashMap<String, Object> queryParams = new HashMap<>();
        queryParams.put("accessToken", token);
        HttpUtil.send(activity, ApiPath.QUERY_BIND.getUrl(), queryParams, new BindQueryCallback(callback));
    }


    /**
     * Sets a password for the logged-in account. When no one is logged in, the listener gets state
     * -2 with the login-first message. A pwdStatus of 1 means state -1 and no request.
     */
    public static void setAccountPassword(Activity activity, String password,final OnResultListener listener) {
        SdkLog.info("hgsdk", "setAccountPassword");

        AccountInfo curAccountInfo = LoginManager2.getInstance().getAccountInfo();
        if (curAccountInfo == null) {
            SdkLog.info("hgsdk", "setAccountPassword...but not login, return");
            Intent intent = new Intent();
            intent.putExtra("state", -2);
            intent.putExtra("msg",
                    activity.getString(ResourceIds.getId(activity, R.string.hg_str_login_before)));

            if (listener != null) {
                listener.onResult(intent);
            }
            return;
        }

        if (curAccountInfo.getPwdStatus() == 1) {
            if (listener != null) {
                SdkLog.info("hgsdk", "setAccountPassword...already set, return");
                Intent intent = new Intent();
                intent.putExtra("state", -1);
                listener.onResult(intent);
            }
            return;
        }

        String token = LoginManager2.getInstance().getAccountInfo().getAccessToken();
        HashMap<String, Object> queryParams = new HashMap<>();
        queryParams.put("accessToken", token);
        queryParams.put("password", password);
        HttpUtil.send(activity, ApiPath.SET_PWD.getUrl(), queryParams, new SetPasswordCallback(listener));
    }


    /**
     * Sends the app's signing MD5 to the init endpoint; InitCallback stores the returned rule URL.
     */
    public static void initSdk(Activity activity) {
        HashMap<String, Object> queryParams = new HashMap<>();
        queryParams.put("smd5", SignUtil.getSignMd5(activity));
        HttpUtil.send(activity, ApiPath.INIT.getUrl(), queryParams, new InitCallback());
    }


    /**
     * Binds a third-party account to the account already logged in. It needs a current account and
     * a known channel, otherwise it reports a bind result of -2 and closes the dialog. After the
     * channel login, ThirdLoginListener runs bindThirdAccount.
     */
    public static void loginByUserType(Activity activity, int userType) {
        AccountInfo curAccountInfo = LoginManager2.getInstance().getAccountInfo();
        if (curAccountInfo == null) {
            LoginManager2.getInstance().notifyBindResult(-2,
                    activity.getString(ResourceIds.getId(activity, R.string.hg_str_login_before)),
                    0);

            DialogManager.hideDialog(activity);
            return;
        }

        ThirdChannel bindChannel = ThirdChannel.create(userType);

        if (null == bindChannel) {
            LoginManager2.getInstance().notifyBindResult(-2, "userType is not support!", 0);
            DialogManager.hideDialog(activity);
            return;
        }

        loginThirdAsTourist(activity, bindChannel);
    }


    /**
     * Sends the bind request that links the channel's token and open id to the SDK account
     * identified by accessToken; ThirdBindResultCallback then updates the current account.
     */
    static void bindThirdAccount(Activity activity, int userType, String accessToken, LoginResult result) {
        JSONObject extra = new JSONObject();

        for (Map.Entry<String, Object> entry : result.getExtra().entrySet()) {
            try {
                extra.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        HashMap<String, Object> queryParams = new HashMap<>();
        queryParams.put("userType", userType);
        queryParams.put("accessToken", accessToken);
        queryParams.put("cToken", result.getAccessToken());
        queryParams.put("cUid", result.getOpenId());
        queryParams.put("extra", extra.toString());
        HttpUtil.send(activity, ApiPath.THIRD_BIND.getUrl(), queryParams,
                new ThirdBindResultCallback(activity, userType));
    }


    /**
     * Asks the server whether this third-party identity is registered. ThirdBindCallback then
     * either stores the result or logs in directly, reusing the extra JSON built here.
     */
    static void checkThirdRegistration(Activity activity, ThirdChannel channel, LoginResult result) {
        JSONObject extra = new JSONObject();

        for (Map.Entry<String, Object> entry : result.getExtra().entrySet()) {
            try {
                extra.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        HashMap<String, Object> queryParams = new HashMap<>();
        queryParams.put("userType", channel.getValueInt());
        queryParams.put("cToken", result.getAccessToken());
        queryParams.put("cUid", result.getOpenId());
        queryParams.put("extra", extra.toString());
        HttpUtil.send(activity, ApiPath.CHECK_REG.getUrl(), queryParams,
                new ThirdBindCallback(result, activity, channel, extra));
    }


    /**
     * Logs in with the stored suid and a password. The suid is read from encrypted preferences
     * under "g" plus the game id (game id 12 gives g12). When that value is blank, it is read from
     * the file store instead. UnameLoginCallback delivers the result to the listener.
     */
    public static void loginWithSuid(Activity activity, String password, OnResultListener listener) {
        SdkLog.info("hgsdk", "startLoginWithSuid");

        String gameCloudSuidKey = "g" + LoginManager2.getInstance().getGameId();
        String uSuid = SpUtil.getEncrypted(activity, gameCloudSuidKey);

        if (AgreementText.isBlankString(uSuid)) {
            uSuid = SpUtil.readFileStore(activity, gameCloudSuidKey);
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("suid", uSuid);
        params.put("password", password);
        HttpUtil.send(activity, ApiPath.UN_NAME_LOGIN.getUrl(), params,
                new UnameLoginCallback(AccountInfo.class, listener, activity));
    }


    /**
     * Returns true once a cached token exists and a login request has been sent. Returns false
     * when the token is empty, so the caller must run the channel SDK login. The openid and extra
     * values are sent as read.
     */
    private static boolean tryCachedThirdLogin(Activity activity, ThirdChannel channel) {
        String keyType = "hg.account.type." + channel.getValueInt();
        String cToken = SpUtil.getEncrypted(activity, keyType);
        String cUid = SpUtil.getEncrypted(activity, keyType + "openid");
        String extra = SpUtil.getEncrypted(activity, keyType + "extra");

        if (AgreementText.isEmptyText(cToken)) {
            return false;
        }

        HashMap<String, Object> queryParams = new HashMap<>();
        queryParams.put("userType", channel.getValueInt());
        queryParams.put("cToken", cToken);
        queryParams.put("cUid", cUid);
        queryParams.put("extra", extra);

        AccountInfo cacheAccount = new AccountInfo();
        cacheAccount.setUserType(channel.getValueInt());

        HttpUtil.send(activity, ApiPath.THIRD_LOGIN.getUrl(), queryParams,
                new ThirdLoginCallback(cacheAccount, activity, channel));
        return true;
    }

    /**
     * Like loginByChannelType, but it always goes to the channel SDK and skips the cached token.
     */
    public static void loginThirdByType(final Activity activity, int userType) {
        ThirdChannel channel = ThirdChannel.create(userType);

        if (null == channel) {
            LoginManager2.getInstance().notifyLoginResult(-2, "userType is not support!");
            DialogManager.hideDialog(activity);
            return;
        }

        loginThird(activity, channel);
    }

    /**
     * Plain login: TouristLoginListener finishes the tourist channel itself and sends other
     * channels to checkThirdRegistration.
     */
    static void loginThird(Activity activity, ThirdChannel channel) {
        ThirdController.loginThird(activity, channel, new TouristLoginListener(activity));
    }

    /**
     * Used for binding: ThirdLoginListener passes the channel result to bindThirdAccount instead
     * of logging in.
     */
    private static void loginThirdAsTourist(Activity activity, ThirdChannel channel) {
        ThirdController.loginThird(activity, channel, new ThirdLoginListener(activity));
    }

}
