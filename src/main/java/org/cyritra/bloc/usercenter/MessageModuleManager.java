/*
 * Keeps a per-key status map for message modules, filled from a JSON reply or from single puts.
 * Each flush passes every entry whose status is not -1 to CommonUtils.onReceiveMessage, but only
 * while an SDK or red-dot callback is registered. A stored preference flag of "1" makes every key
 * report as enabled, and each flush writes that flag back to "0". shouldRefresh throttles fetches
 * against the time updateFromJson last ran.
 */
package org.cyritra.bloc.usercenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cyritra.bloc.usercenter.util.PrefsHelper;
import org.cyritra.bloc.usercenter.util.SdkLogger;
import org.cyritra.bloc.utils.CommonUtils;
import org.json.JSONObject;

public class MessageModuleManager {

    private static MessageModuleManager instance = null;
    private final Map<String, Integer> moduleStatus = new HashMap();
    private long lastFetchTime = 0L;
    private static Context context;
    public static String moduleKey = "messageMoudle";

    private MessageModuleManager() {
    }

    public static MessageModuleManager getInstance(Context ctx) {
        // The context is replaced on every call, even when the instance already exists, so
        // preference access uses the latest caller's context.
        context = ctx;
        if (instance == null) {
            synchronized (MessageModuleManager.class) {
                if (instance == null) {
                    instance = new MessageModuleManager();
                }
            }
        }

        return instance;
    }

    /**
     * Drops only the instance; the next getInstance builds a new manager with an empty map and
     * lastFetchTime 0.
     */
    public static void reset() {
        instance = null;
    }

    private void reportStatus(String key, int status) {
        if (status != -1) {
            CommonUtils.onReceiveMessage(key);
        }

    }

    private void notifyStatus(String key, int status) {
        if (status == -1) {
            return;
        }
        reportStatus(key, status);
    }

    public void putStatus(String key, int status) {
        moduleStatus.put(key, status);
        flushStatus();
    }

    public boolean isModuleEnabled(String key) {
        // A key never stored counts as 0 (no red dot).
        Integer status = moduleStatus.get(key);
        // The stored flag wins over the map, so while it reads "1" even unknown keys return true.
        if ("1".equals(PrefsHelper.getDecryptedString(context, moduleKey))) {
            return true;
        }
        return status != null && status != 0;
    }

    /**
     * Entries are reported only when at least one callback is set, but the flag reset below runs
     * either way.
     */
    public void flushStatus() {
        if (CommonUtils.getSdkCallBack() != null || CommonUtils.getRedPotCallBack() != null) {
            for (Map.Entry<String, Integer> entry : moduleStatus.entrySet()) {
                notifyStatus(entry.getKey(), entry.getValue());
            }
        }
        PrefsHelper.putEncryptedString(context, moduleKey, "0");
    }

    public boolean updateFromJson(String msgStatus) {

        // Set before any parsing, so a null, empty or failing payload still starts the refresh
        // throttle.
        lastFetchTime = System.currentTimeMillis();

        if (msgStatus != null && msgStatus.length() > 0) {
            try {
                JSONObject ex = new JSONObject(msgStatus);
                // A missing code defaults to 1, so only an explicit code of 0 counts as success.
                int code = ex.optInt("code", 1);
                if (code == 0) {
                    JSONObject data = ex.optJSONObject("data");
                    // If data is absent, this call throws a NullPointerException, and the catch
                    // below turns it into a false return.
                    SdkLogger.logDebug("ModuleMessageHelper", data.toString());
                    Iterator it = data.keys();

                    while (it.hasNext()) {
                        String key = String.valueOf(it.next());
                        // A value that is not a number is stored as -1, which is not reported.
                        Integer status = data.optInt(key, -1);
                        // Keys already in the map but absent from data keep their old values;
                        // nothing is removed.
                        moduleStatus.put(key, status);
                    }
                    flushStatus();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public boolean shouldRefresh() {
        long now = System.currentTimeMillis();

        // The first call after start is true because lastFetchTime is 0. After a true result the
        // next one comes only when now passes now - 1,680,000 + 1,800,000, that is 120,000 ms
        // later.
        if (now > lastFetchTime + 1800000L) {
            // 记为28分钟前拉取，2分钟后才允许再次拉取
            lastFetchTime = now - 1680000L;
            return true;
        }
        return false;
    }


}
