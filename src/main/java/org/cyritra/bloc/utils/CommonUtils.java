package org.cyritra.bloc.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.ISDKCallBack;
import org.cyritra.bloc.SDKConfig;
import org.cyritra.bloc.api.config.ApiAddress;
import org.cyritra.bloc.config.SdkConfig;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.interfaces.OnEntranceListener;
import org.cyritra.bloc.model.ShareConfigResponse2;
import org.cyritra.bloc.usercenter.entry.BaseResponse;
import org.cyritra.bloc.usercenter.entry.QueryRoleTokenResult;
import org.cyritra.bloc.usercenter.entry.ShareConfigResponse;
import org.cyritra.bloc.usercenter.info.UserBase;
import org.cyritra.bloc.usercenter.util.AppUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared state and requests of the community SDK: game and channel, the game's callbacks, the
 * page parameters (encodeParams, signParams) and the small requests (token, settings, share
 * config, location).
 */
public class CommonUtils {
    /**
     * signParams builds its ApiClient from this, so it must be set before that is called.
     */
    public static Context appContext;
    /** true once the SDK settings were fetched */
    public static boolean initialized = false;
    /** red-dot queries under way (QueryMessageTask) */
    public static final List<Object> runningTasks = Collections.synchronizedList(new ArrayList<Object>());

    private static int gameId;
    private static String channelId;
    private static ISDKCallBack sdkCallBack;
    private static CallBack<String> redPotCallBack;
    private static OnEntranceListener entranceListener;
    /**
     * Threads are made as needed and idle ones are reused; the number of requests at once has no
     * limit.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Every callback result is delivered on the main thread through this handler.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static int getGameId() {
        return gameId;
    }

    public static void setGameId(int id) {
        gameId = id;
    }

    /** the channel id (cid) */
    public static String getChannelId() {
        return channelId;
    }

    public static void setChannelId(String channelId) {
        CommonUtils.channelId = channelId;
    }

    public static void setDebugMode(boolean debug) {
        SDKConfig.DEBUG = debug;
    }

    public static ISDKCallBack getSdkCallBack() {
        return sdkCallBack;
    }

    public static void setSdkCallBack(ISDKCallBack callBack) {
        sdkCallBack = callBack;
    }

    public static CallBack<String> getRedPotCallBack() {
        return redPotCallBack;
    }

    public static void setEntranceListener(OnEntranceListener listener) {
        entranceListener = listener;
    }

    /** a red-dot key whose state the game should read again (isShowRedPot) */
    public static void onReceiveMessage(String key) {
        // Both callbacks get the key; either one may be unset.
        if (sdkCallBack != null) {
            sdkCallBack.onReceiveMessage(key);
        }
        if (redPotCallBack != null) {
            redPotCallBack.onCall(key);
        }
    }

    /** 0 a community page opened, 1 it closed */
    public static void notifyEntranceStatus(int status) {
        if (entranceListener != null) {
            entranceListener.onEntranceStatus(status);
        }
    }

    /** a page's redirect to the SDK: shows the float it names */
    public static void onFloatEvent(Activity activity, String action) {
        BlocManager.showFloatView(activity, action);
    }

    /** the role key: hash of game, server and role id */
    public static String getRoleKey(Context context) {
        // The cast requires BlocManager.userBase to return a UserBase.
        return ((UserBase) BlocManager.userBase(context)).computeSignature();
    }

    public static String getAndroidId(Context context) {
        try {
            // Any failure reading the id gives null, as does a device without one.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    public static void hideKeyboard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when there is no input service or no field.
        if (imm != null && editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Key, value pairs as a JSON object, sent Base64 (no wrap) of its UTF-8 text.
     */
    public static String encodeParams(Object... params) throws UnsupportedEncodingException, JSONException {
        JSONObject json = new JSONObject();
        // Values are read in pairs from index 1, so an odd trailing key is dropped: ("a", 1, "b")
        // gives {"a":1}. A repeated key keeps its last value, and a null value removes the key.
        for (int i = 1; i < params.length; i += 2) {
            json.put(String.valueOf(params[i - 1]), params[i]);
        }
        // NO_WRAP keeps the text on one line, with no line break every 76 characters.
        return Base64.encodeToString(json.toString().getBytes("utf-8"), Base64.NO_WRAP);
    }

    /**
     * MD5 of "Jar&", the non-empty values in key order each followed by "&", and, when withKey,
     * the app key.
     */
    public static String signParams(boolean withKey, String... params) {
        Map<String, String> sorted = new TreeMap<String, String>();
        // The TreeMap sorts the keys. Pairs are read as in encodeParams: a trailing key is dropped
        // and a repeated key keeps its last value.
        for (int i = 1; i < params.length; i += 2) {
            sorted.put(params[i - 1], params[i]);
        }
        String key = withKey ? AppUtils.getAppKey() : null;
        // With no key, an empty string is passed instead of null.
        return new ApiClient(appContext).signMap(sorted, key == null ? "" : key);
    }

    /**
     * The role token for the current role (QUERY_ROLE_TOKEN), or null when the server refuses (for
     * example -3, no role logged in) or cannot be reached.
     */
    public static void fetchRoleToken(final Context context, final CallBack<String> callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                UserBase userBase = (UserBase) BlocManager.userBase(context);
                // This uses the cached signature, while getRoleKey computes a fresh one.
                QueryRoleTokenResult result = new ApiClient(context).queryRoleToken(userBase.getCachedSignature(), false);
                // Null covers both a missing reply and a refusal.
                final String token = result != null && result.isSuccess() ? result.getRoleToken() : null;
                post(callBack, token);
            }
        });
    }

    /** The SDK settings (toolbars, share parameters and types); initialized after a success. */
    public static void fetchSettings(final Context context, final CallBack callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ShareConfigResponse2 result = new ApiClient(context).requestWithParams(ShareConfigResponse2.class,
                        ApiAddress.SDK_SETTINGS.getUrl(), 1);
                if (result != null && result.isSuccess()) {
                    initialized = true;
                }
                // When there is no reply at all, the callback is never called, unlike
                // fetchShareConfig, which posts null.
                if (result != null) {
                    post(callBack, result);
                }
            }
        });
    }

    /** The share channel's keys (r_conf) for type ("wx", "qq", "sina") and package. */
    public static void fetchShareConfig(final Activity activity, final String type, final String pkg, final CallBack callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ShareConfigResponse result = new ApiClient(activity).requestWithParams(ShareConfigResponse.class,
                        ApiAddress.SHARE_CONFIG.getUrl(), 1, "type", type, "pkgName", pkg);
                // A null result is passed to the callback as it is.
                post(callBack, result);
            }
        });
    }

    public static void uploadLocation(final Context context, final double lat, final double lng, final CallBack callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                BaseResponse result = new ApiClient(context).requestWithParams(BaseResponse.class,
                        ApiAddress.RECORD_LOCATION.getUrl(), 1, "lat", String.valueOf(lat), "lng", String.valueOf(lng));
                post(callBack, result);
            }
        });
    }

    /**
     * The thumbnail of the video at path, made into StoragePaths.thumbCacheDir; the callback gets its
     * path, or null.
     */
    public static void makeVideoThumbnail(final String path, final CallBack<String> callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String thumb = null;
                // Returns null when no frame can be read from the file.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                if (bitmap != null) {
                    // The name is a plain concatenation, so thumbCacheDir must end with a
                    // separator.
                    String target = SdkConfig.StoragePaths.thumbCacheDir + FileUtils.translate(path) + ".jpg";
                    // The thumbnail path is returned only when the save reported success and the
                    // file is really there.
                    if (FileUtils.saveBitmap(target, bitmap) && new File(target).exists()) {
                        thumb = target;
                    }
                }
                post(callBack, thumb);
            }
        });
    }

    /**
     * Queries the red dots of the current role (the first-time address when firstAddress) into
     * MessageModuleManager; the callback gets the reply text.
     */
    public static void queryMessage(Context context, boolean firstAddress, CallBack callBack) {
        UserBase userBase = (UserBase) BlocManager.userBase(context);
        BlocManager.userData(context);
        QueryMessageTask task = new QueryMessageTask(firstAddress, context, callBack);
        // The task is added before it starts, so it is listed for its whole run.
        runningTasks.add(task);
        // THREAD_POOL_EXECUTOR runs queries in parallel instead of AsyncTask's serial default.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, gameId, userBase.getServerId(),
                userBase.getRoleId(), null);
    }

    private static <T> void post(final CallBack<T> callBack, final T value) {
        // With no callback the result is dropped; the work itself has already run.
        if (callBack == null) {
            return;
        }
        // The callback is always posted, even from the main thread, so it never runs inside the
        // caller.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onCall(value);
            }
        });
    }
}
