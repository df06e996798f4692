/*
 * Static entry points of the SDK, all sharing one static Config and the LoginManager2 singleton.
 * init copies the caller's Config into the shared one and sets the API base URL from the first
 * server URL. It then gives LoginManager2 the application context and the config that the later
 * calls rely on. The login, bind, pay and switch calls store the caller's listener on
 * LoginManager2 and open HgActivity with a screen type: 0 login, 1 bind, 2 pay, 3 typed login, 4
 * typed bind, 5 switch by action, 6 switch. Where a method wraps its work in try, any exception is
 * swallowed, so failures surface only through listeners or logs.
 */
package com.misaza.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.misaza.global.api.ApiConfig;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.login2.LoginHelper;
import com.misaza.global.support.AgreementText;
import com.misaza.global.support.FacebookShare;
import com.misaza.global.support.GlobalConfig;
import com.misaza.global.support.Preconditions;
import com.misaza.global.support.SdkLog;
import com.misaza.global.support.SpUtil;
import com.misaza.global.listener.LoginDlgShowListener;
import com.misaza.global.widget.fancybuttons.CommonUtil;

public final class SDKManager {

    /**
     * The single shared instance. init fills it through copyFrom, and getConfig hands out this
     * same object.
     */
    private static final Config config = new Config();

    /**
     * Checks gameId, productCode, productKey and then urlServer, stopping at the first gap. For
     * example, a missing productCode logs "not config [productCode] param" and returns false
     * without looking at the key or URLs. True means all four are present.
     */
    private static boolean validateConfig(Config mConfig) {
        String msg;
        if (AgreementText.isEmptyText(mConfig.getGameId())) {
            msg = "not config [gameId] param";
        } else if (AgreementText.isEmptyText(mConfig.getProductCode())) {
            msg = "not config [productCode] param";
        } else if (AgreementText.isEmptyText(mConfig.getProductKey())) {
            msg = "not config [productKey] param";
        } else {
            String[] urlServers = mConfig.getUrlServer();
            if (urlServers == null || urlServers.length == 0) {
                msg = "not config [urlServer] param";
            } else {
                return true;
            }
        }
        SdkLog.warn("mConfig", msg);
        return false;
    }

    /**
     * Only the first URL becomes the API base. For {"a", "b"} the base is "a". A null or empty
     * array sets the base to null and returns false.
     */
    private static boolean applyUrlServers(String[] urlServers) {
        if (urlServers == null || urlServers.length <= 0) {
            ApiConfig.setBaseUrl(null);
            return false;
        }
        ApiConfig.setBaseUrl(urlServers[0]);

        return true;
    }

    public static void clearData(Activity activity) {
        // Stored keys are scoped by the game id held in LoginManager2, which init set from the
        // shared config.
        SpUtil.clearKeys(activity, LoginManager2.getInstance().getGameId());
    }

    /**
     * 获取账号绑定状态
     */
    public static void getBindState(Activity activity, OnResultListener listener) {
        Preconditions.checkNotNull(activity, "activity");
        try {
            validateConfig(config);
            LoginHelper.queryBindState(activity, listener);
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Returns the live shared instance, so changes made through it affect later SDK calls without
     * another init.
     */
    public static Config getConfig() {
        return config;
    }

    public static String getDeviceID(Activity activity) {
        return CommonUtil.getDeviceId(activity);
    }

    /**
     * 获取 SDK 的版本号，
     */
    public static int getVersionCode() {
        // The four version getters are fixed literals. getVersionDesc joins the name, code and
        // date as v<name>-<code>-<date>, so all four must be changed together.
        return 17;
    }

    /**
     * 获取 SDK 的版本日期，
     */
    public static String getVersionDate() {
        return "20190819";
    }

    /**
     * 获取 SDK 的版本描述信息，
     */
    public static String getVersionDesc() {
        return "v1.2.5-17-20190819";
    }

    /**
     * 获取 SDK 的版本名称字符串，
     */
    public static String getVersionName() {
        return "1.2.5";
    }

    /**
     * 初始化sdk
     */
    public static void init(Activity activity, Config reConfig) {
        Preconditions.checkNotNull(activity, "activity");
        try {
            // 配置校验
            validateConfig(reConfig);
            // copyFrom resets log to false, so a log flag set on reConfig does not carry over to
            // the shared config.
            config.copyFrom(reConfig);
            applyUrlServers(config.getUrlServer());

            // LoginManager2 receives the application context, which outlives the activity passed
            // in here.
            Context applicationContext = activity.getApplicationContext();
            LoginManager2 loginManager2 = LoginManager2.getInstance();
            loginManager2.setContext(applicationContext);
            loginManager2.setConfig(config);
            SdkLog.init(applicationContext);
            // SdkLog is initialised on the line above before this print. The printed toString
            // masks the product key.
            SdkLog.print(reConfig.toString());

            // Runs last, after LoginManager2 already holds its context and config.
            LoginHelper.initSdk(activity);
        } catch (Exception e) {
            // ignored
        }
    }

    public static void loginOut(Activity activity) {
        LoginManager2.getInstance().clearAccountInfo(activity);
    }

    /**
     * Must be called from the host activity's onActivityResult so that FacebookShare receives
     * share results.
     */
    public static void onFBActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        try {
            FacebookShare.getInstance(context).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            // ignored
        }
    }

    public static void openFBShareLink(Activity context,
                                       String quote,
                                       String contentUrl,
                                       String srcUrl,
                                       String imageUrl,
                                       FBShareListener listener) {
        try {
            FacebookShare.getInstance(context).shareLink(context, quote, contentUrl, srcUrl, imageUrl, listener);
        } catch (Exception e) {
            // ignored
        }
    }

    public static void openFBSharePhoto(Activity activity, Bitmap shareBitmap, FBShareListener facebookListener) {
        try {
            FacebookShare.getInstance(activity).sharePhoto(activity, shareBitmap, facebookListener);
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Unlike the other share calls, this one has no try block, so exceptions from FacebookShare
     * reach the caller.
     */
    public static void openFBShareVideo(Activity activity, Uri fileUri, FBShareListener listener) {
        FacebookShare.getInstance(activity).shareVideo(activity, fileUri, listener);
    }

    public static void registerAccount(Activity activity, OnResultListener listener) {
        Preconditions.checkNotNull(activity, "activity");
        try {
            validateConfig(config);
            LoginManager2 loginManager2 = LoginManager2.getInstance();
            // Clears any current account before the cached third-party login starts. The listener
            // is stored first so that the login can report to it.
            loginManager2.setAccountInfo(null);
            loginManager2.setLoginListener(listener);
            LoginHelper.loginWithCachedThird(activity);
        } catch (Exception e) {
            // ignored
        }
    }

    public static void setAccountPassword(Activity activity, String password, OnResultListener listener) {
        Preconditions.checkNotNull(activity, "activity");
        try {
            validateConfig(config);
            LoginHelper.setAccountPassword(activity, password, listener);
        } catch (Exception e) {
            // ignored
        }
    }

    public static void setLoginDlgShowListener(LoginDlgShowListener listener) {
        LoginManager2.getInstance().setDialogShowListener(listener);
    }

    public static void startBind(Activity activity) {
        Preconditions.checkNotNull(activity, "activity");
        try {
            HgActivity.launchScreen(activity, 1);
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Stores the bind listener, then opens screen type 4, which onCreate routes to
     * LoginHelper.loginByUserType.
     */
    public static void startBind(Activity activity, int loginType, OnResultListener listener) {
        Preconditions.checkNotNull(activity, "activity");
        try {
            LoginManager2 loginManager2 = LoginManager2.getInstance();
            loginManager2.setBindListener(listener);
            HgActivity.launchScreenWithCode(activity, 4, loginType);
        } catch (Exception e) {
            // ignored
        }
    }

    public static void startLogin(Activity activity, int loginType, OnResultListener listener) {
        Preconditions.checkNotNull(activity, "activity");
        try {
            validateConfig(config);
            LoginManager2 loginManager2 = LoginManager2.getInstance();
            // Both the account and the previous login result are reset before screen 3 opens.
            // HgActivity's onDestroy for that type notifies LoginManager2 that login finished.
            loginManager2.setAccountInfo(null);
            loginManager2.setLoginResult(null);
            loginManager2.setContext(activity.getApplicationContext());
            loginManager2.setLoginListener(listener);
            HgActivity.launchScreenWithCode(activity, 3, loginType);
        } catch (Exception e) {
            // ignored
        }
    }

    public static void startLogin(Activity activity, OnResultListener listener) {
        Preconditions.checkNotNull(activity, "activity");
        try {
            validateConfig(config);
            LoginManager2 loginManager2 = LoginManager2.getInstance();
            loginManager2.setAccountInfo(null);
            loginManager2.setContext(activity.getApplicationContext());
            loginManager2.setLoginListener(listener);

            // 记录下来供 switchAccount(Activity) 复用
            GlobalConfig.currentActivity = activity;
            GlobalConfig.resultListener = listener;

            HgActivity.launchScreen(activity, 0);
        } catch (Exception e) {
            // ignored
        }
    }

    public static void startLoginWithSuid(Activity activity, String password, OnResultListener loginListener) {
        Preconditions.checkNotNull(activity, "activity");
        try {
            validateConfig(config);
            // The suid is the one stored on the device; the caller gives the account's password.
            LoginHelper.loginWithSuid(activity, password, loginListener);
        } catch (Exception e) {
            // ignored
        }
    }

    public static void startPay(Activity activity, OrderInfo orderInfo, OnResultListener orderResult) {
        Preconditions.checkNotNull(activity, "activity");
        try {
            validateConfig(config);
            LoginManager2 loginManager2 = LoginManager2.getInstance();
            // Without an account, no screen opens. Instead the listener receives an Intent with
            // state -2 and msg "need login". If the listener is null, the call does nothing at
            // all.
            if (!loginManager2.hasAccountInfo()) {
                if (orderResult != null) {
                    Intent data = new Intent();
                    data.putExtra("state", -2);
                    data.putExtra("msg", "need login");
                    orderResult.onResult(data);
                }
            } else {
                loginManager2.setPayListener(orderResult);
                loginManager2.setContext(activity.getApplicationContext());

                // orderInfo travels as the Parcelable "data" extra and is handed to
                // PayIndexLayout.
                HgActivity.launchScreenWithData(activity, 2, orderInfo);
            }
        } catch (Exception e) {
            // ignored
        }
    }

    public static void switchAccount(Activity activity) {
        Preconditions.checkNotNull(activity, "activity");
        try {
            // Depends on the activity and listener saved by startLogin(Activity,
            // OnResultListener). Until that method has run once, this only logs a warning and
            // returns.
            if (GlobalConfig.resultListener == null) {
                SdkLog.warn("LoginListener is null, return");
                return;
            }
            validateConfig(config);
            LoginManager2 loginManager2 = LoginManager2.getInstance();
            loginManager2.setAccountInfo(null);
            loginManager2.setContext(activity.getApplicationContext());
            loginManager2.setLoginListener(GlobalConfig.resultListener);

            // HgActivity handles type 6 the same way as type 0, including the login-finished
            // notice and the auto-login float on destroy.
            HgActivity.launchScreen(activity, 6);
        } catch (Exception e) {
            // ignored
        }
    }

    public static void switchAccount(Activity activity, int action, OnResultListener listener) {
        Preconditions.checkNotNull(activity, "activity");
        try {
            validateConfig(config);
            LoginManager2 loginManager2 = LoginManager2.getInstance();
            loginManager2.setAccountInfo(null);
            loginManager2.setLoginResult(null);
            loginManager2.setContext(activity.getApplicationContext());
            loginManager2.setLoginListener(listener);

            // onCreate routes type 5 to LoginHelper.loginThirdByType with the "third" extra,
            // without any protocol check.
            HgActivity.launchScreenWithCode(activity, 5, action);
        } catch (Exception e) {
            // ignored
        }
    }
}
