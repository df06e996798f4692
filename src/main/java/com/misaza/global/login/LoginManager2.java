/*
 * Process-wide holder for login state shared by the login, bind and pay flows: the current
 * account, session values, login channel switches, the product config and the result listeners.
 * Callers register a listener with a setter before a flow starts. The matching notify method then
 * packs the outcome into an Intent and passes it to that listener. Login and bind listeners fire
 * at most once and are cleared afterwards, while the pay listener survives only a state of 1.
 * Product getters delegate to the Config given to setConfig, so that must be set first.
 */
package com.misaza.global.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.misaza.global.Config;
import com.misaza.global.OnResultListener;
import com.misaza.global.response.AccountInfo;
import com.misaza.global.support.SpUtil;
import com.misaza.global.listener.LoginDlgShowListener;
import com.misaza.global.third.domain.LoginResult;

import java.util.Map;

/**
 * 中间单例类 ，主要是保存数据
 */
public class LoginManager2 {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static LoginManager2 instance;
    private Context context;

    private Config config;

    // Login channel switches of the init config (quick, Facebook, Google, WeChat, Twitter).
    private boolean qkLoginEnabled;

    private LoginResult loginResult;

    private boolean fbLoginEnabled;

    private boolean googleLoginEnabled;

    private boolean wechatLoginEnabled;

    private boolean twitterLoginEnabled;

    // 登录弹窗显示监听
    private LoginDlgShowListener dialogShowListener;

    /**
     * Double-checked creation: the second null test inside the lock stops two threads that both
     * saw null from each building an instance.
     */
    public static LoginManager2 getInstance() {
        if (instance == null) {
            synchronized (LoginManager2.class) {
                if (instance == null) {
                    instance = new LoginManager2();
                }
            }
        }
        return instance;
    }

    /**
     * A null context is ignored and leaves the previous one in place. The application context is
     * stored in place of the given one, so an Activity passed in is not held by the singleton.
     */
    public LoginManager2 setContext(Context context) {
        if (context == null) {
            return this;
        }
        this.context = context.getApplicationContext();
        return this;
    }

    /**
     * Required before getProductCode, getProductKey, getGameId, getProjectId or getThirdConfig,
     * which dereference config without a null check.
     */
    public LoginManager2 setConfig(Config mconfig) {
        this.config = mconfig;
        return this;
    }

    /**
     * 	 渠道  code
     */
    private String channelCode;

    /**
     * Filled by ConfigResponse.parseJson when the init response has a helpInfo block.
     */
    private String ruleUrl;
    private String avatarUrl;

    private String signKey;

    /**
     * Kept apart from accountInfo: notifyLoginResult reads uid and token from accountInfo, not
     * from these fields.
     */
    private String uid;
    private String token;
    private String sessionId;
    private String gameSession;

    /**
     * 登录后返回的账号信息
     */
    private AccountInfo accountInfo;

    /**
     * 登录结果监听
     */
    private OnResultListener loginListener;

    /**
     * 支付结果监听
     */
    private OnResultListener payListener;

    /**
     * 绑定结果监听
     */
    private OnResultListener bindListener;


    /**
     * Replaces any listener still waiting; the next notifyLoginResult or notifyLoginFinished
     * consumes it.
     */
    public LoginManager2 setLoginListener(OnResultListener loginListener) {
        this.loginListener = loginListener;
        return this;
    }


    /**
     * The account set here is what notifyLoginResult and notifyLoginFinished report and what
     * clearAccountInfo erases.
     */
    public LoginManager2 setAccountInfo(AccountInfo mAccountInfo) {
        this.accountInfo = mAccountInfo;
        return this;
    }

    public LoginManager2 setDialogShowListener(LoginDlgShowListener dialogShowListener) {
        this.dialogShowListener = dialogShowListener;
        return this;
    }

    public LoginManager2 setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
        return this;
    }

    public LoginManager2 setQkLoginEnabled(boolean qkLoginEnabled) {
        this.qkLoginEnabled = qkLoginEnabled;
        return this;
    }

    /**
     * States 1 and 0 carry msg as the order extra, and every other state carries it as msg. The
     * finally block runs even if onResult throws. So a sequence of 1 then 0 reaches the same
     * listener twice, and a later call finds none.
     */
    public void notifyPayResult(int state, String msg) {
        try {
            if (payListener != null) {
                Intent intent = new Intent();
                intent.putExtra("state", state); //支付回调的state
                if (state == 1 || state == 0) {
                    intent.putExtra("order", msg);
                } else {
                    intent.putExtra("msg", msg);
                }
                payListener.onResult(intent);
            }
        } finally {
            // state 为 1 时保留监听，等待后续回调
            if (state != 1) {
                payListener = null;
            }
        }
    }

    /**
     * One-shot: the listener is dropped in finally whether or not onResult throws, so a second
     * call without a new setBindListener reports nothing.
     */
    public void notifyBindResult(int state, String msg, int userType) {
        try {
            if (bindListener != null) {
                Intent intent = new Intent();
                intent.putExtra("state", state);
                intent.putExtra("msg", msg);
                intent.putExtra("userType", userType); //绑定类型
                bindListener.onResult(intent);
            }
        } finally {
            bindListener = null;
        }
    }

    /**
     * Erases the stored encrypted value under a key built from the user type, for example userType
     * 2 gives hg.account.type.2, then drops the account. activity must be non-null when an account
     * is present; with no account only the field is reset.
     */
    public void clearAccountInfo(Activity activity) {
        if (accountInfo != null) {
            String message = "hg.account.type." + accountInfo.getUserType();
            SpUtil.putEncrypted(activity.getApplication(), message, null);
        }
        this.accountInfo = null;
    }

    public boolean hasAccountInfo() {
        return this.accountInfo != null;
    }

    /**
     * Passes the Boolean through unchanged, null included; nothing happens if no listener is set.
     */
    public void notifyDialogShow(Boolean isShow) {
        if (dialogShowListener != null) {
            dialogShowListener.onResult(isShow);
        }
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public LoginManager2 setPayListener(OnResultListener payListener) {
        this.payListener = payListener;
        return this;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public LoginManager2 setFbLoginEnabled(boolean fbLoginEnabled) {
        this.fbLoginEnabled = fbLoginEnabled;
        return this;
    }

    public String getProductCode() {
        return config.getProductCode();
    }

    public String getProductKey() {
        return config.getProductKey();
    }

    public String getGameId() {
        return config.getGameId();
    }

    public String getProjectId() {
        return config.getProjectId();
    }

    public Map<String, Object> getThirdConfig() {
        return  config.getThirdConfig();
    }

    /**
     * The uid extra comes from getSuid, not getUid. Account extras are added only when an account
     * is set, so a failure before login carries just state and msg. The listener is cleared in
     * finally, so this method and notifyLoginFinished share one registration: whichever runs first
     * consumes it.
     */
    public void notifyLoginResult(int state, String msg) {
        try {
            if (loginListener != null) {
                Intent intent = new Intent();
                intent.putExtra("state", state);
                intent.putExtra("msg", msg);
                if (accountInfo != null) {
                    intent.putExtra("uid", accountInfo.getSuid());
                    intent.putExtra("token", accountInfo.getAccessToken());
                    intent.putExtra("userType", accountInfo.getUserType());
                }
                loginListener.onResult(intent);
            }
        } finally {
            loginListener = null;
        }
    }


    public LoginManager2 setBindListener(OnResultListener bindListener) {
        this.bindListener = bindListener;
        return this;
    }

    public LoginManager2 setGoogleLoginEnabled(boolean googleLoginEnabled) {
        this.googleLoginEnabled = googleLoginEnabled;
        return this;
    }


    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public LoginManager2 setWechatLoginEnabled(boolean wechatLoginEnabled) {
        this.wechatLoginEnabled = wechatLoginEnabled;
        return this;
    }


    public String getToken() {
        return token;
    }


    public void setToken(String token) {
        this.token = token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public LoginManager2 setTwitterLoginEnabled(boolean twitterLoginEnabled) {
        this.twitterLoginEnabled = twitterLoginEnabled;
        return this;
    }


    public void setGameSession(String gameSession) {
        this.gameSession = gameSession;
    }

    public String getGameSession() {
        return gameSession;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    // 用于保存规则条款链接
    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public LoginResult getLoginResult() {
        return loginResult;
    }

    public boolean isFbLoginEnabled() {
        return fbLoginEnabled;
    }

    public boolean isGoogleLoginEnabled() {
        return googleLoginEnabled;
    }

    public boolean isWechatLoginEnabled() {
        return wechatLoginEnabled;
    }

    public boolean isTwitterLoginEnabled() {
        return twitterLoginEnabled;
    }

    /**
     * Derives the state from the account alone: -1 with no account, and 0 with one plus uid and
     * token. No msg or userType is sent. Like notifyLoginResult, it clears the listener
     * afterwards.
     */
    public void notifyLoginFinished() {
        try {
            if (loginListener != null) {
                Intent intent = new Intent();
                if (accountInfo == null) {
                    intent.putExtra("state", -1);
                } else {
                    intent.putExtra("state", 0);
                    intent.putExtra("uid", accountInfo.getSuid());
                    intent.putExtra("token", accountInfo.getAccessToken());
                }
                loginListener.onResult(intent);
            }
        } finally {
            loginListener = null;
        }
    }


}
