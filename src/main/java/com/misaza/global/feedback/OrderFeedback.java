/*
 * Keeps unconfirmed payment orders in encrypted preferences and resends them to the order
 * notification endpoint. loadCachedOrders collects and decrypts every preference under the f.b.
 * prefix. retryFeedback walks those entries, and feedbackSerial turns each stored JSON into a
 * request sent through HttpUtil with a NotifyOrderCallback, which deletes the entry once the
 * server accepts it. buildOrderJson produces JSON in the shape feedbackSerial reads, and
 * buildCacheKey produces the matching preference key. Only the first call to start schedules a
 * FeedbackTask on the single shared thread.
 */
package com.misaza.global.feedback;

import android.content.Context;

import com.misaza.global.OrderInfo;
import com.misaza.global.api.ApiConfig.ApiPath;
import com.misaza.global.support.DesCrypto;
import com.misaza.global.support.HttpUtil;
import com.misaza.global.support.Md5Util;
import com.misaza.global.support.SdkLog;
import com.misaza.global.support.SpUtil;
import com.misaza.global.third.domain.PayResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderFeedback {

    private static final String TAG = OrderFeedback.class.getName();
    private static OrderFeedback mInstance;
    /**
     * Single worker thread shared by every instance.
     */
    private static ScheduledExecutorService threadpool = Executors.newScheduledThreadPool(1);
    /**
     * Set by the first start call and never cleared here, so later calls only log.
     */
    private static boolean run = false;
    /**
     * Captured from the first getInstance call and used for preference access and HTTP sends.
     */
    Context context;

    private static final String CACHE_KEY_PREFIX = "f.b.";

    private OrderFeedback(Context context) {
        this.context = context;
    }
    /**
     * Lazily creates the singleton with double-checked locking; the context passed on later calls
     * is ignored.
     */
    public static OrderFeedback getInstance(Context context) {
        if (mInstance == null) {
            synchronized (OrderFeedback.class) {
                if (mInstance == null) {
                    mInstance = new OrderFeedback(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Nests the PayResult fields under data and puts serverId and roleId beside it, which is the
     * shape feedbackSerial reads back; returns null if building the JSON throws.
     */
    public static String buildOrderJson(OrderInfo info, PayResult result) {
        JSONObject json = new JSONObject();
        try {
            JSONObject dataJ = new JSONObject();
            dataJ.put("status",result.getStatus());
            dataJ.put("signature",result.getSignature());
            dataJ.put("data",result.getData());
            dataJ.put("amount",result.getAmount());
            dataJ.put("hgOrderNum",result.getHgOrderNum());
            dataJ.put("orderId",result.getOrderId());
            json.put("serverId", info.getServerId());
            json.put("roleId", info.getRoleId());
            json.put("data", dataJ);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The f.b. prefix lets loadCachedOrders find every order entry through getAllWithPrefix; order
     * number X maps to f.b. followed by Md5Util's digest of X.
     */
    public static String buildCacheKey(String hgOrderNum) {
        return CACHE_KEY_PREFIX + Md5Util.md5(hgOrderNum);
    }

    /**
     * Sends each cached order on its own; a malformed entry only prints its exception, and the
     * loop goes on with the rest.
     */
    final void retryFeedback() {
        SdkLog.info(TAG, "tryFeedback");
        HashMap<String, String> map = loadCachedOrders();
        // loadCachedOrders returns null rather than an empty map when nothing usable is cached.
        if (map != null && map.size() >= 1) {
            for (String key : map.keySet()) {
                SdkLog.print("tryFeedback key:" + key);
                try {
                    feedbackSerial(map.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Entries missing roleId or serverId are skipped silently; a missing data object throws
     * JSONException up to retryFeedback.
     */
    private void feedbackSerial(String json) throws JSONException, ClassNotFoundException {
        SdkLog.info(TAG, "feedback4Serial json:" + json);
        JSONObject jsonObject = new JSONObject(json);
        String roleId = jsonObject.optString("roleId", null);
        String serverId = jsonObject.optString("serverId", null);
        if (roleId == null || serverId == null)
            return;
        JSONObject jsonObject1 = jsonObject.getJSONObject("data");

        // Two copies are needed because HttpUtil's signing clears and refills the map it is given,
        // while orderMap must keep hgOrderNum intact for the callback.
        HashMap<String,String> orderMap = new HashMap<String, String>();
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        Iterator<String> keys = jsonObject1.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            orderMap.put(key,jsonObject1.getString(key));
            hashMap.put(key, jsonObject1.getString(key));
        }
        HttpUtil.send(context, ApiPath.NOTIFY_ORDER.getUrl(), hashMap, new NotifyOrderCallback(this,orderMap));
    }

    /**
     * Decrypts each f.b. entry with a fixed key; values that fail the checksum or decryption come
     * back null and are dropped.
     */
    private HashMap<String, String> loadCachedOrders() {
        Map<String, ?> prefMap = SpUtil.getAllWithPrefix(context, CACHE_KEY_PREFIX);
        if (prefMap != null && prefMap.size() > 0) {
            Object val;
            HashMap<String, String> map = new HashMap<String, String>();
            for (String key : prefMap.keySet()) {
                val = prefMap.get(key);
                val = val == null ? null : val.toString();
                val = val == null ? null : DesCrypto.decrypt((String) val, "f.b.fu");
                if (val != null)
                    map.put(key, (String) val);
            }
            if (map.size() > 0) {
                return map;
            }
        }
        return null;
    }

    public void start() {
        if (run) {
            SdkLog.info(TAG, "Task Already start");
            return;
        }
        run = true;
        // Initial delay 0 and period 30 * 60 = 1800 seconds, so the task runs at once and then
        // every 30 minutes.
        threadpool.scheduleAtFixedRate(new FeedbackTask(this), 0L, 30 * 60, TimeUnit.SECONDS);
    }
}
