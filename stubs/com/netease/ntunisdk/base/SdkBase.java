/*
 * Stand-in for the game host framework's channel base class (com.netease.ntunisdk.base, the
 * maker's own, not served by any registry). A channel plug-in extends it: the game sets props and
 * user info and calls the jobs; the plug-in reports back through loginDone, logoutDone,
 * checkOrderDone and shareFinished, which reach the game's GameListener.
 */
package com.netease.ntunisdk.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public abstract class SdkBase {
    /** What the plug-in reports to the game. */
    public interface GameListener {
        void loginDone(int code);

        void logoutDone(int code);

        void checkOrderDone(OrderInfo order);

        void shareFinished(boolean success);
    }

    protected Context myCtx;
    private final Map<String, String> props = new HashMap<String, String>();
    private final Map<String, String> userInfo = new HashMap<String, String>();
    private GameListener gameListener;

    public SdkBase(Context ctx) {
        myCtx = ctx;
    }

    public void setGameListener(GameListener listener) {
        gameListener = listener;
    }

    public void setPropStr(String key, String value) {
        props.put(key, value);
    }

    public void setPropInt(String key, int value) {
        props.put(key, String.valueOf(value));
    }

    /** The prop's value, or null when it is not set. */
    public String getPropStr(String key) {
        return props.get(key);
    }

    /** The prop as a number, or def when it is not set or not a number. */
    public int getPropInt(String key, int def) {
        try {
            return Integer.parseInt(props.get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The game's role data (USERINFO_UID, USERINFO_NAME, USERINFO_HOSTID, ...). */
    public void setUserInfo(String key, String value) {
        userInfo.put(key, value);
    }

    public String getUserInfo(String key) {
        return userInfo.get(key);
    }

    public boolean hasLogin() {
        return getPropInt("LOGIN_STAT", 0) == 1;
    }

    /** Drops the login's props (UIN, SESSION, LOGIN_STAT) after a logout. */
    public void resetCommonProp() {
        props.remove("UIN");
        props.remove("SESSION");
        props.remove("LOGIN_STAT");
    }

    /** Stores a channel config value under its key as a prop. */
    protected void doConfigVal(JSONObject sdkCfg, String key) {
        if (sdkCfg != null && sdkCfg.has(key)) {
            setPropStr(key, sdkCfg.optString(key));
        }
    }

    /** The client log line of a pay step; goes to the Android log. */
    public void saveClientLog(OrderInfo order, String log) {
        Log.i("UniSDK", "clientLog " + (order == null ? "" : order.getOrderId() + " ") + log);
    }

    public void loginDone(int code) {
        if (gameListener != null) {
            gameListener.loginDone(code);
        }
    }

    public void logoutDone(int code) {
        if (gameListener != null) {
            gameListener.logoutDone(code);
        }
    }

    public void checkOrderDone(OrderInfo order) {
        if (gameListener != null) {
            gameListener.checkOrderDone(order);
        }
    }

    public void shareFinished(boolean success) {
        if (gameListener != null) {
            gameListener.shareFinished(success);
        }
    }

    /** The framework version the plug-in was built for (its protected getUniSDKVersion). */
    public String getPluginUniSDKVersion() {
        return getUniSDKVersion();
    }

    public abstract void init(OnFinishInitListener listener);

    protected abstract void doSepcialConfigVal(JSONObject sdkCfg);

    public abstract void guestBind();

    public abstract void login();

    public abstract String getLoginSession();

    public abstract String getLoginUid();

    public abstract void checkOrder(OrderInfo order);

    public abstract void upLoadUserInfo();

    public abstract void logout();

    public abstract void exit();

    public abstract void openManager();

    public abstract void extendFunc(String extraInfo);

    public abstract void share(ShareInfo shareInfo);

    public abstract void sdkOnActivityResult(int requestCode, int resultCode, Intent data);

    public abstract String getSDKVersion();

    protected abstract String getUniSDKVersion();

    public abstract String getChannel();
}
