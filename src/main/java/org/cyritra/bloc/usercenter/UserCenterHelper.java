/*
 * Deprecated static entry points that pass calls on to BlocManager or UserCenterImpl. Their only
 * logic is the null check and log line in isCloseStatus and the type switch in onGamePlaying;
 * markRefreshSwitch does nothing.
 */
package org.cyritra.bloc.usercenter;

import android.app.Activity;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.ISDKCallBack;
import org.cyritra.bloc.usercenter.util.SdkLogger;

/**
 * 功能描述: 已废弃的入口，转调 BlocManager 和 UserCenterImpl
 */
@Deprecated
public class UserCenterHelper {

    @Deprecated
    public static boolean isCloseStatus(String key) {
        // This overload can return null, and in that case the key is reported as open.
        UserCenterImpl impl = UserCenterImpl.getInstance();
        if (null != impl) {
            // isCloseStatus runs twice, once for the log and once for the return, so the logged
            // and returned values come from separate calls.
            SdkLogger.logInfo("UserCenterHelper", "key:"+key+" is close ? "+impl.isCloseStatus(key));
            return impl.isCloseStatus(key);
        }
        return false;
    }

    @Deprecated
    public static void markRefreshSwitch(boolean status) {
    }

    @Deprecated
    public static void onGameOver(Activity activity) {
        // Uses the Activity overload of getInstance, and its result is used without a null check.
        UserCenterImpl.getInstance(activity).onGameOver(activity);
    }

    @Deprecated
    public static void onGamePlaying(Activity activity, int type) {
        // Type 1 opens the tactic entrance and 0 the match entrance; any other value does nothing.
        if (type == 1) {
            showTactic(activity);
        } else if (type == 0) {
            showMatch(activity);
        }
    }

    @Deprecated
    public static void onGameRoleAttr(Activity activity) {
        BlocManager.uploadGameRoleAttr(activity);
    }

    @Deprecated
    public static void onGameRoleMatch(Activity activity) {
        BlocManager.uploadGameRoleMatch(activity);
    }

    @Deprecated
    public static void onInit(Activity activity) {
        // Initialization is handed to onGameCreate.
        UserCenterImpl.onGameCreate(activity);
    }

    @Deprecated
    public static void onPullNewContext(Activity activity) {
        // Routed to the spread entrance.
        showSpread(activity);
    }

    @Deprecated
    public static void setAppKey(String key) {
        UserCenterImpl.setAppKey(key);
    }

    @Deprecated
    public static void setChannelId(String channelId) {
        UserCenterImpl.setChannelId(channelId);
    }

    @Deprecated
    public static void setDebug(boolean isDebug) {
        // setDebug and setDebugURL both end in setDebugURL, so they behave the same.
        UserCenterImpl.setDebugURL(isDebug);
    }

    @Deprecated
    public static void setDebugURL(boolean isDebug) {
        UserCenterImpl.setDebugURL(isDebug);
    }

    @Deprecated
    public static void setEventObserver(ISDKCallBack iSDKCallBack) {
        UserCenterImpl.setSDKEventCallback(iSDKCallBack);
    }

    @Deprecated
    public static void setGameId(int gameId) {
        UserCenterImpl.setGameId(gameId);
    }

    @Deprecated
    public static void showExtend(Activity activity, String pageUrl, String pageTitle, String orientation) {
        BlocManager.showEntrance(activity, pageUrl, pageTitle, orientation);
    }

    @Deprecated
    public static void showMatch(Activity activity) {
        BlocManager.showEntranceMatch(activity);
    }

    @Deprecated
    public static void showProduceAward(Activity activity) {
        BlocManager.showEntranceProduceAward(activity);
    }

    @Deprecated
    public static void showProduceForum(Activity activity, String channelId) {
        BlocManager.showEntranceProduceForum(activity, channelId);
    }

    @Deprecated
    public static void showProduceZone(Activity activity) {
        BlocManager.showEntranceProduceZone(activity);
    }

    @Deprecated
    public static void showSpread(Activity activity) {
        BlocManager.showEntranceSpread(activity);
    }

    @Deprecated
    public static void showTactic(Activity activity) {
        BlocManager.showEntranceTactic(activity);
    }


}
