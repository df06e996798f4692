/*
 * Holds module on/off switches from two sources. The remote result is cached encrypted in
 * preferences with its fetch time and reloaded when the manager is built; a non-empty local result
 * takes the place of the whole remote map in lookups. A key is enabled only when both the "base"
 * entry and its own entry exist and are non-zero in the map in use. Updates can post a callback
 * task to the main thread. shouldRefresh decides, from the last remote result and its fetch time,
 * whether another fetch is due.
 */
package org.cyritra.bloc.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

import org.cyritra.bloc.ISDKCallBack;
import org.cyritra.bloc.SDKConfig;
import org.cyritra.bloc.usercenter.entry.ModuleControlResult;
import org.cyritra.bloc.usercenter.util.PrefsHelper;
import org.cyritra.bloc.usercenter.util.SdkLogger;
import org.cyritra.bloc.utils.CommonUtils;
import org.json.JSONObject;

/**
 *
 * 功能描述: 统一控制开关
 */
public class ModuleControlManager {
    private ModuleControlResult controlResult;
    private Context context;
    private Handler handler;

    /**
     * String form of both maps at the last remote-triggered callback, used to skip repeats.
     */
    private String lastSignature;
    @SuppressLint("StaticFieldLeak")
    private static ModuleControlManager instance = null;
    private Map<String, Integer> remoteStatus = new HashMap();
    /**
     * When this map has any entry it is used alone; remote values are not merged in key by key.
     */
    private Map<String, Integer> localStatus = new HashMap();
    /**
     * Seconds since the epoch, either set by updateResult or parsed from the cached string.
     */
    private long lastFetchTime = 0L;

    private ModuleControlManager(Context ctx) {
        // Only the application context is kept, which outlives any activity passed in.
        this.context = ctx.getApplicationContext();
        // Callbacks are posted to the main looper, whatever thread the update comes from.
        this.handler = new Handler(this.context.getMainLooper());
        // Must follow the handler assignment, since applying the cached result can post a
        // callback.
        loadCache();
    }

    /**
     * Returns null until getInstance(Context) has run, and again after reset.
     */
    public static ModuleControlManager getInstance() {
        return instance;
    }

    public static ModuleControlManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (ModuleControlManager.class) {
                if (instance == null) {
                    instance = new ModuleControlManager(ctx);
                }
            }
        }

        return instance;
    }

    private void parseLastFetch(String modLastTime) {
        if (modLastTime == null) {
            return;
        }
        // A non-numeric value throws here; the catch in loadCache then leaves lastFetchTime at 0
        // while the parsed result stays applied.
        lastFetchTime = Long.valueOf(modLastTime);
    }

    private void applyResult(ModuleControlResult result, boolean fromLocal) {
        Map retStatusMap = result.getStatusMap();
        if (fromLocal) {
            // A local result with a null or empty map clears all local entries, so lookups fall
            // back to the remote map.
            localStatus.clear();

            if (retStatusMap != null && retStatusMap.size() > 0) {
                localStatus.putAll(retStatusMap);
            }
        } else {
            // Only remote results become controlResult, which gates callbacks and refresh
            // decisions.
            controlResult = result;
            remoteStatus.clear();

            if (retStatusMap != null && retStatusMap.size() > 0) {
                remoteStatus.putAll(retStatusMap);
            }
        }

        // Remote updates are deduplicated by signature; local ones skip that check.
        notifyCallback(!fromLocal);
    }

    private boolean isClosed(String key) {
        // If localStatus has even one entry, a key missing from it counts as closed even when the
        // remote map enables it.
        Map statusMap = localStatus.size() > 0 ? localStatus : remoteStatus;
        Integer status = (Integer) statusMap.get(key);

        return status == null || status == 0;
    }

    public static void reset() {
        instance = null;
    }

    private void loadCache() {
        lastFetchTime = 0L;
        String modCache = PrefsHelper.getDecryptedString(context, "ucsdk.mod");
        String modLastTime = PrefsHelper.getDecryptedString(context, "t.last");

        try {
            // A missing or unparsable cache ends in the catch, leaving controlResult null so
            // shouldRefresh returns true.
            JSONObject ex = new JSONObject(modCache);
            ModuleControlResult result = new ModuleControlResult();
            result.parseJson(ex);
            // The cached data is applied as a remote result, so it becomes controlResult and may
            // post a callback during construction.
            applyResult(result, false);

            parseLastFetch(modLastTime);
        } catch (Exception e) {
            return;
        }
    }

    private boolean isBaseDisabled() {
        Map statusMap = localStatus.size() > 0 ? localStatus : remoteStatus;
        Integer status = (Integer) statusMap.get("base");
        return status == null || status == 0;
    }

    public void updateResult(ModuleControlResult result, boolean fromLocal) {
        applyResult(result, fromLocal);

        if (!fromLocal) {
            // Stored in seconds, the same unit shouldRefresh uses for now.
            lastFetchTime = System.currentTimeMillis() / 1000L;

            SdkLogger.logDebug("ModuleEnabledHelper", "try cache module data " + result);
            SdkLogger.logDebug("ModuleEnabledHelper", "try cache lastfetch data " + lastFetchTime);
            //缓存数据
            PrefsHelper.putEncryptedString(context, "ucsdk.mod", result.getJsonString());
            PrefsHelper.putEncryptedString(context, "t.last", String.valueOf(lastFetchTime));
        }
    }

    public void notifyCallback(boolean isDeff) {
        ISDKCallBack callback = CommonUtils.getSdkCallBack();

        // Nothing is posted without a registered callback and a successful remote result, even for
        // a local update.
        if (callback == null || controlResult == null || !controlResult.isSuccess()) {
            return;
        }

        if (isDeff) {
            // For example, remote {base=1} with an empty local map gives "{base=1}{}"; a second
            // identical remote update matches it and is dropped.
            String currentSignature = remoteStatus.toString() + localStatus.toString();
            if (currentSignature.equals(lastSignature)) {
                return;
            }
            lastSignature = currentSignature;
        }

        // The task receives this manager and the callback read at this moment.
        handler.post(new CallbackTask(this, callback));
    }

    /**
     * Returns true unless the base switch or this key is closed.
     */
    public boolean isEnabled(String key) {
        // With the base entry at 0 or absent, every key reports disabled whatever its own value.
        return !(isBaseDisabled() || isClosed(key));
    }

    public ModuleControlResult getControlResult() {
        return controlResult;
    }

    public boolean isRepeatEnabled() {
        // The repeat flag counts only on a successful result whose repeat value is exactly 1.
        return controlResult != null && controlResult.isSuccess() && controlResult.getRepeat() == 1;
    }

    /**
     * A missing or failed result always asks for a fetch.
     */
    public boolean shouldRefresh() {
        if (controlResult == null) {
            return true;
        }

        if (!controlResult.isSuccess()) {
            return true;
        }


        long now = System.currentTimeMillis() / 1000L;

        //距上次拉取在前后3分钟内时，仅在刷新开关打开时重新拉取
        if (lastFetchTime + 180 >= now && now + 180 >= lastFetchTime) {
            return SDKConfig.REFRESH_SWITCH;
        }

        return true;
    }
}
