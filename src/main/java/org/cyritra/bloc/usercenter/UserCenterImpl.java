package org.cyritra.bloc.usercenter;

import android.app.Activity;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.ISDKCallBack;

/**
 * The old entry of the community SDK (UserCenterHelper): the same role as BlocManager, to which it
 * hands every call.
 */
public class UserCenterImpl {
    /**
     * Created once by getInstance(Activity). The activity argument is never kept.
     */
    private static UserCenterImpl instance;

    private UserCenterImpl() {
    }

    /** null until onGameCreate or getInstance(Activity) ran */
    public static UserCenterImpl getInstance() {
        // Not synchronized, and null until an instance has been created.
        return instance;
    }

    public static synchronized UserCenterImpl getInstance(Activity activity) {
        if (instance == null) {
            instance = new UserCenterImpl();
        }
        return instance;
    }

    /** BlocManager.init with the settings given through the setters below. */
    public static void onGameCreate(Activity activity) {
        // Creating the instance first makes getInstance() non-null once this returns.
        getInstance(activity);
        // Values from the static setters land in this same config object, so they should be called
        // before onGameCreate.
        BlocManager.init(activity, BlocManager.getBlocConfig());
    }

    public static void setAppKey(String key) {
        BlocManager.getBlocConfig().setAppKey(key);
    }

    public static void setChannelId(String channelId) {
        BlocManager.getBlocConfig().setChannelId(channelId);
    }

    public static void setDebugURL(boolean debug) {
        BlocManager.getBlocConfig().setDebugUrlSwitch(debug);
    }

    public static void setGameId(int gameId) {
        BlocManager.getBlocConfig().setGameId(gameId);
    }

    public static void setSDKEventCallback(ISDKCallBack callBack) {
        BlocManager.setSDKEventCallback(callBack);
    }

    /** true when the module's entrance is switched off */
    public boolean isCloseStatus(String key) {
        ModuleControlManager manager = ModuleControlManager.getInstance();
        // With no ModuleControlManager instance, every module counts as closed.
        return manager == null || !manager.isEnabled(key);
    }

    /** A game round ended: the role's red dots are queried again. */
    public void onGameOver(Activity activity) {
        BlocManager.isShowRedPot(activity, "kfpot");
    }
}
