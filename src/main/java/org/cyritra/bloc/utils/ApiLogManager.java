/*
 * Keeps a per-endpoint log of API calls as HTML strings, plus a status row for each endpoint. The
 * constructor builds one InterfaceInfo row and one empty log list for every InterfaceType, keyed
 * by its path, and registers a broadcast receiver for the impinfo action. recordLog maps a URL to
 * that key, appends one formatted entry and updates the row's status. The receiver feeds recordLog
 * only while instance is set, so broadcasts before getInstance or after release are dropped.
 */
package org.cyritra.bloc.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;

import org.cyritra.bloc.api.info.InterfaceType;
import org.cyritra.bloc.model.InterfaceInfo;
import org.cyritra.bloc.usercenter.entry.BaseResponse;
import org.json.JSONObject;

public class ApiLogManager {
    private static ApiLogManager instance;
    /**
     * One row per InterfaceType, in enum order; id and name both hold the path, which recordLog
     * matches against.
     */
    private ArrayList<InterfaceInfo> items = new ArrayList<InterfaceInfo>();
    private static ImpInfoReceiver receiver = new ImpInfoReceiver();

    /**
     * Maps each endpoint path to its entries in the order recorded; only paths from InterfaceType
     * get a list.
     */
    private HashMap<String, ArrayList<String>> logs = new HashMap<String, ArrayList<String>>();

    private static Context appContext;
    public ApiLogManager(Context context) {
        ApiLogManager.appContext = context;

        for (InterfaceType api : InterfaceType.values()) {
            InterfaceInfo item = new InterfaceInfo();
            item.id = api.path;
            item.name = api.path;
            item.desc = api.label;
            // status: 0 unknown, 1 success, 2 failure
            item.status = 0;

            items.add(item);

            ArrayList<String> list = new ArrayList<String>();
            logs.put(api.path, list);
        }

        IntentFilter filter = new IntentFilter("org.cyritra.bloc.impinfo");
        // From Android 13 a receiver of app broadcasts must say whether other apps may reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            ApiLogManager.appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ApiLogManager.appContext.registerReceiver(receiver, filter);
        }
    }

    /**
     * Creates the manager on the first call only; later calls ignore the context argument and
     * return the same instance until release.
     */
    public static ApiLogManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ApiLogManager.class) {
                instance = new ApiLogManager(context);
            }
        }
        return instance;
    }

    /**
     * Clearing instance stops the receiver from recording; when appContext is already null only
     * the fields are reset.
     */
    public static void release() {
        instance = null;
        if (appContext != null) {
            appContext.unregisterReceiver(receiver);
        }
        appContext = null;
    }

    public ArrayList<InterfaceInfo> getItems() {
        return items;
    }

    /**
     * Returns the live list for a path, or null for a null path or one that is not an
     * InterfaceType path.
     */
    public ArrayList<String> getLogs(String api) {
        if (api == null) return null;

        if (logs.containsKey(api)) {
            return logs.get(api);
        }

        return null;
    }

    private static class ImpInfoReceiver extends BroadcastReceiver {
        public ImpInfoReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("org.cyritra.bloc.impinfo")) {
                String url = intent.getStringExtra("url");
                if (!StringUtils.isEmpty(url) && instance != null) {
                    // With request and response both null, the entry holds the URL, the text null
                    // for the parameters and the unknown-result line.
                    instance.recordLog(url, null, null);
                }
            }
        }
    };

    /**
     * A BaseResponse sets status by isSuccess and appends its JSON text; a non-empty String counts
     * as success only if it parses as JSON with code 0; anything else, null included, adds an
     * unknown-result line and leaves status unchanged. Status 1 means success and 2 failure; URLs
     * that fromPath cannot map are ignored.
     */
    public void recordLog(String url, String request, Object response) {
        String key = InterfaceType.fromPath(url);
        if (key == null) return;

        if (logs.containsKey(key)) {
            ArrayList<String> list = logs.get(key);
            StringBuilder sb = new StringBuilder();
            sb.append("<b>请求地址：</b><br>");
            sb.append(url + "<br>");
            sb.append("<b>请求参数：</b><br>");
            sb.append(request + "<br>");
            if (response != null && response instanceof BaseResponse) {
                BaseResponse result = (BaseResponse) response;

                for (InterfaceInfo item : items) {
                    if (item.name.equals(key)) {
                        if (result.isSuccess()) {
                            item.status = 1;
                        }
                        else {
                            item.status = 2;
                        }
                        break;
                    }
                }

                if (result.isSuccess()) {
                    sb.append("<b>请求结果：<font color='#66CD00'>成功</font></b><br>");
                }
                else {
                    sb.append("<b>请求结果：<font color='#EE0000'>失败</font></b><br>");
                }

                sb.append(result.getJsonStr());
            }
            else if (response != null && response instanceof String && !StringUtils.isEmpty((String)response)) {
                // Stays -1 when the text is not JSON or lacks code, so {"code":0} gives success
                // while {"code":3} or plain text gives failure.
                int code = -1;
                try {
                    JSONObject json = new JSONObject((String) response);
                    code = json.optInt("code", -1);
                }
                catch (Throwable t) {
                    t.printStackTrace();
                }

                for (InterfaceInfo item : items) {
                    if (item.name.equals(key)) {
                        if (code == 0) {
                            item.status = 1;
                        }
                        else {
                            item.status = 2;
                        }
                        break;
                    }
                }

                if (code == 0)
                    sb.append("<b>请求结果：<font color='#66CD00'>成功</font></b><br>");
                else
                    sb.append("<b>请求结果：<font color='#EE0000'>失败</font></b><br>");

                sb.append(response);
            }
            else {
                sb.append("<b>请求结果：未知</b><br>");

                sb.append(response);
            }

            // This class never removes entries, so a list grows unless a caller changes the one
            // returned by getLogs.
            list.add(sb.toString());
        }
    }
}
