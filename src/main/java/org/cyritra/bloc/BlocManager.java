/*
 * Offers the game one static entry point to the community SDK. init stores the BlocConfig, copies
 * its settings into static switches, sets storage and logging, registers the broadcast relay and
 * fetches the module switches when they are due. The role data lives in UserBase, UserData and
 * UserExt singletons: the game fills them, upload methods send them on worker threads, and a
 * successful attribute upload posts a red-dot query back to the main thread. Page and float
 * methods open community content, and page addresses use the base URL that applyConfig sets.
 * blocConfig, the receiver and firstMessageQuery are shared static state.
 */
package org.cyritra.bloc;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.cyritra.bloc.api.config.ApiAddress;
import org.cyritra.bloc.config.SdkConfig;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.interfaces.OnEntranceListener;
import org.cyritra.bloc.service.FloatService;
import org.cyritra.bloc.usercenter.MessageModuleManager;
import org.cyritra.bloc.usercenter.ModuleControlManager;
import org.cyritra.bloc.usercenter.entry.ModuleControlResult;
import org.cyritra.bloc.usercenter.entry.TaskRoleAttr;
import org.cyritra.bloc.usercenter.entry.TaskRoleMatch;
import org.cyritra.bloc.usercenter.general.UserCenterActivity;
import org.cyritra.bloc.usercenter.info.UserBase;
import org.cyritra.bloc.usercenter.info.UserData;
import org.cyritra.bloc.usercenter.info.UserExt;
import org.cyritra.bloc.usercenter.util.AppUtils;
import org.cyritra.bloc.usercenter.util.FloatBrowser;
import org.cyritra.bloc.usercenter.util.SdkLogger;
import org.cyritra.bloc.utils.ApiClient;
import org.cyritra.bloc.utils.CommonUtils;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The community SDK's API for the game.
 */
public class BlocManager {
    /**
     * getVersionDesc joins the three version constants, for example "v" + "1.0.0" + "-" + 1 + "-"
     * + the date string.
     */
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    public static final String VERSION_DATE = "20190731";

    private static final String TAG = "BlocManager";
    /**
     * Starts as a default BlocConfig, so getBlocConfig never returns null; init replaces it only
     * when it is passed a non-null config.
     */
    private static BlocConfig blocConfig = new BlocConfig();
    /**
     * registerReceiver uses this field and receiverContext to skip a second registration on the
     * same context; a call with another context registers a new receiver and overwrites both
     * references.
     */
    private static BroadcastReceiver receiver;
    private static Context receiverContext;
    /**
     * True until the first red-dot query after start or after loginSucceed; queryMessages reads it
     * and clears it.
     */
    private static boolean firstMessageQuery = true;
    /**
     * Lets the upload threads hand work back to the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init(Activity activity, BlocConfig config) {
        // Only the application context is kept and passed on, not the activity.
        Context context = activity.getApplicationContext();
        CommonUtils.appContext = context;
        // With a null config, the previous or default config stays in force.
        if (config != null) {
            blocConfig = config;
        }
        // Runs before refreshModuleControl starts its request, so ids, key and base URL are
        // already in the static settings.
        applyConfig();
        SdkConfig.StoragePaths.init(context);
        SdkLogger.init(context);
        // When init runs again, the application context is the same, so the receiver is not
        // registered twice.
        registerReceiver(context);
        // Does nothing when ModuleControlManager reports that no refresh is due.
        refreshModuleControl(context);
    }

    /** Applies the settings of getBlocConfig() (also after UserCenterImpl's setters). */
    static void applyConfig() {
        // This can be called again after the config changes; each call overwrites all the static
        // settings from blocConfig.
        CommonUtils.setGameId(blocConfig.getGameId());
        CommonUtils.setChannelId(blocConfig.getChannelId());
        AppUtils.setAppKey(blocConfig.getAppKey());
        ApiAddress.setBaseUrl(blocConfig.getServerUrl());
        SDKConfig.LOG = blocConfig.isLog();
        SDKConfig.DEBUG = blocConfig.isDebugUrlSwitch();
        SDKConfig.REFRESH_SWITCH = blocConfig.isRefreshSwitch();
    }

    public static BlocConfig getBlocConfig() {
        return blocConfig;
    }

    public static void setOnEntranceListener(OnEntranceListener listener) {
        CommonUtils.setEntranceListener(listener);
    }

    public static void setSDKEventCallback(ISDKCallBack callBack) {
        CommonUtils.setSdkCallBack(callBack);
    }

    public static int getVersionCode() {
        return VERSION_CODE;
    }

    public static String getVersionDate() {
        return VERSION_DATE;
    }

    public static String getVersionDesc() {
        return "v" + VERSION_NAME + "-" + VERSION_CODE + "-" + VERSION_DATE;
    }

    /**
     * A new account logged in: the last account's role data is dropped, and the module switches
     * are fetched again when due.
     */
    public static void loginSucceed(Activity activity) {
        // Clearing the singletons makes the next userBase, userData or userExt call build fresh
        // objects for the new account.
        UserBase.clearInstance();
        UserData.clearInstance();
        UserExt.clearInstance();
        MessageModuleManager.reset();
        // The next red-dot query then counts as the first one again.
        firstMessageQuery = true;
        refreshModuleControl(activity.getApplicationContext());
    }

    /**
     * Unlike userData and userExt, this one passes the context on as given.
     */
    public static IUserBase userBase(Context context) {
        return UserBase.getInstance(context);
    }

    public static IUserData userData(Context context) {
        return UserData.getInstance(context.getApplicationContext());
    }

    public static IUserExt userExt(Context context) {
        return UserExt.getInstance(context.getApplicationContext());
    }

    /**
     * Sends the role data (RECORD_ROLE_ATTR): the base always, data and ext when they changed
     * since the last stored upload; then queries the role's red dots.
     */
    public static void uploadGameRoleAttr(Activity activity) {
        // The singletons are fetched on the calling thread, and only the request runs on the
        // worker thread.
        final Context context = activity.getApplicationContext();
        final UserBase base = (UserBase) userBase(context);
        final UserData data = (UserData) userData(context);
        final UserExt ext = (UserExt) userExt(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // data and ext go out only when isIdChanged reports a change; otherwise null is
                // sent in their place.
                String rData = data.isIdChanged() ? data.getCachedSignature() : null;
                String rExt = ext.isIdChanged() ? ext.getCachedSignature() : null;
                TaskRoleAttr result = new ApiClient(context).recordRoleAttr(base.getCachedSignature(), rData, rExt);
                if (result != null && result.isSuccess()) {
                    // verifyStored runs only after a successful upload, and for data and ext only
                    // when they were sent.
                    base.verifyStored();
                    if (rData != null) {
                        data.verifyStored();
                    }
                    if (rExt != null) {
                        ext.verifyStored();
                    }
                    // queryMessages runs on the main thread, as it does when called from
                    // isShowRedPot on the game's thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            queryMessages(context);
                        }
                    });
                } else {
                    // result may be null here, and then it is logged as "null".
                    SdkLogger.logDebug(TAG, "role attr upload failed: " + result);
                }
            }
        }).start();
    }

    /** Sends the role's fight data (RECORD_ROLE_MATCH). */
    public static void uploadGameRoleMatch(Activity activity) {
        final Context context = activity.getApplicationContext();
        final UserData data = (UserData) userData(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The result is only logged; no success check is made and no state changes.
                TaskRoleMatch result = new ApiClient(context).recordRoleMatch(data.getCachedSignature());
                SdkLogger.logDebug(TAG, "role match upload: " + result);
            }
        }).start();
    }

    /**
     * Whether the red dot of key is set; asks the server again when the last query is older than
     * 30 minutes (the answer then comes through ISDKCallBack.onReceiveMessage).
     */
    public static boolean isShowRedPot(Activity activity, String key) {
        MessageModuleManager manager = MessageModuleManager.getInstance(activity.getApplicationContext());
        // The query is asynchronous, so this call returns the cached state, which may be old until
        // onReceiveMessage arrives.
        if (manager.shouldRefresh()) {
            queryMessages(activity.getApplicationContext());
        }
        return manager.isModuleEnabled(key);
    }

    static void queryMessages(Context context) {
        // Read and then cleared, so only the first call after start or login passes true.
        boolean first = firstMessageQuery;
        firstMessageQuery = false;
        CommonUtils.queryMessage(context, first, null);
    }

    /** Whether the module's entrance is switched on (SYS_MOD_SDK). */
    public static boolean isShowEntrance(Activity activity, String module) {
        return ModuleControlManager.getInstance(activity).isEnabled(module);
    }

    /** Fetches the module switches when due; a change reaches ISDKCallBack.onEntranceChange. */
    static void refreshModuleControl(final Context context) {
        // Uses the context as given (init passes the application context), and returns without a
        // request when no refresh is due.
        final ModuleControlManager manager = ModuleControlManager.getInstance(context);
        if (!manager.shouldRefresh()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ModuleControlResult result = new ApiClient(context).getModuleControl();
                // A failed or null result keeps the current switches.
                if (result != null && result.isSuccess()) {
                    manager.updateResult(result, false);
                }
            }
        }).start();
    }

    public static void showEntrance(Activity activity, String module, String action) {
        // A null data argument means the page gets no extra data.
        showEntrance(activity, module, action, null);
    }

    public static void showEntrance(Activity activity, String module, String action, String data) {
        openPage(activity, module, action, data);
    }

    public static void showEntranceMatch(Activity activity) {
        // The address is the base URL plus the path; before init the base is "", so only the
        // relative path goes out.
        openPage(activity, "match", ApiAddress.ADDRESS_MATCH.getUrl(), null);
    }

    public static void showEntranceProduceAward(Activity activity) {
        openPage(activity, "bbsaward", ApiAddress.ADDRESS_PRODUCE_AWARD.getUrl(), null);
    }

    public static void showEntranceProduceForum(Activity activity, String channelId) {
        // Here the channelId goes to the page as the data argument.
        openPage(activity, "bbs", ApiAddress.ADDRESS_PRODUCE_FORUM.getUrl(), channelId);
    }

    public static void showEntranceProduceZone(Activity activity) {
        openPage(activity, "createzone", ApiAddress.ADDRESS_PRODUCE_ZONE.getUrl(), null);
    }

    public static void showEntranceSpread(Activity activity) {
        openPage(activity, "spread", ApiAddress.ADDRESS_PULL.getUrl(), null);
    }

    public static void showEntranceTactic(Activity activity) {
        openPage(activity, "tactic", ApiAddress.ADDRESS_STRATEGY.getUrl(), null);
    }

    /**
     * Opens UserCenterActivity on the module's page with the role data and the role token (empty
     * when the server gives none).
     */
    private static void openPage(final Activity activity, final String module, final String action, final String data) {
        SdkLogger.logDebug(TAG, "open page " + module + " " + action);
        // The page opens only inside the token callback, so it reads the role data as it stands
        // when the token arrives.
        CommonUtils.fetchRoleToken(activity, new CallBack<String>() {
            @Override
            public void onCall(String token) {
                UserBase base = (UserBase) userBase(activity);
                UserData userData = (UserData) userData(activity);
                HashMap<String, String> webParams = new HashMap<String, String>();
                webParams.put("gameId", String.valueOf(CommonUtils.getGameId()));
                webParams.put("serverId", String.valueOf(base.getServerId()));
                webParams.put("roleId", base.getRoleId());
                webParams.put("serverName", base.getServerName());
                webParams.put("roleName", base.getRoleName());
                webParams.put("level", String.valueOf(userData.getLevel()));
                webParams.put("vipLevel", String.valueOf(userData.getVipLevel()));
                webParams.put("rankLevel", String.valueOf(userData.getRankLevel()));
                webParams.put("channelId", CommonUtils.getChannelId());
                // A missing token is sent as "" so the map never holds null for it.
                webParams.put("token", token == null ? "" : token);
                // For "window", action and data are not used: the float browser opens with the web
                // parameters and the token.
                if ("window".equals(module)) {
                    // The "window" float's page is the float browser over the game.
                    FloatBrowser.getInstance(activity).openBbs(activity, null, true, new HashMap<String, Object>(),
                            null, new HashMap<String, String>(), token, null, webParams, new ArrayList<Integer>(),
                            null, false);
                    return;
                }
                // Every other module gets an intent with module, action and data, the debug
                // switch, the role JSON of all three singletons, and a copy of
                // ApiClient.commonParams.
                Intent intent = UserCenterActivity.buildActionIntent(activity, module, action, data, true, false,
                        SDKConfig.DEBUG, null, base.getJson(), new HashMap<String, String>(ApiClient.commonParams),
                        userData.getJson(), ((UserExt) userExt(activity)).getJson(), webParams, null, null, false);
                activity.startActivity(intent);
            }
        });
    }

    public static void showFloatView(Activity activity, String type) {
        SdkLogger.logDebug(TAG, "showFloatView " + type);
        // FloatService is a process-wide singleton; showFloat ignores the call when floats are
        // forbidden or the name is unknown.
        FloatService.getOrCreate(activity).showFloat(activity, type);
    }

    public static void hideFloatView(Activity activity, String type) {
        SdkLogger.logDebug(TAG, "hideFloatView " + type);
        // Does nothing when the named float isn't shown.
        FloatService.getOrCreate(activity).hideFloat(type);
    }

    /** A page plays sound (true) or stopped (false): the game is told to mute or unmute. */
    public static void notifyCloseGameVoice(boolean close) {
        ISDKCallBack callBack = CommonUtils.getSdkCallBack();
        // Without a registered callback the notice is dropped; otherwise close arrives as "true"
        // or "false".
        if (callBack != null) {
            callBack.onSdkRedirectMessage("closeGameVoice", String.valueOf(close));
        }
    }

    /** Relays the pages' broadcasts "org.cyritra.bloc" to the game: 1 redirect, 2 recharge. */
    private static synchronized void registerReceiver(Context context) {
        // Same context and an existing receiver: nothing to do.
        if (receiver != null && receiverContext == context) {
            return;
        }
        receiverContext = context;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                ISDKCallBack callBack = CommonUtils.getSdkCallBack();
                if (callBack == null) {
                    return;
                }
                // A missing type reads as -1, and it and any type other than 1 or 2 are ignored.
                int type = intent.getIntExtra("type", -1);
                try {
                    if (type == 1) {
                        callBack.onSdkRedirectMessage(intent.getStringExtra("action"), intent.getStringExtra("data"));
                    } else if (type == 2) {
                        // A missing or malformed "recharge" string makes the JSONObject
                        // constructor throw; the catch below prints it and drops the message.
                        callBack.onMessageRecharge(new JSONObject(intent.getStringExtra("recharge")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        IntentFilter filter = new IntentFilter("org.cyritra.bloc");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps
        // don't reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
