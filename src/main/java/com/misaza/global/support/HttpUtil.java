/*
 * Builds signed request bodies and dispatches them through HttpManager, and also offers blocking
 * GET helpers with retries. send, sendWithConfig and sendWithConfigAndFlag fill in defaults and
 * funnel into doRequest. doRequest initializes HttpManager on first use, rewrites the parameters
 * with signParams and wraps the caller's ResultCallback in a ResponseAdapter. commonParams is
 * shared static state: init fills it with app, device and network fields, and signParams merges it
 * into every payload.
 */
package com.misaza.global.support;

import android.content.Context;
import android.os.SystemClock;

import com.misaza.global.http.HttpConfig;
import com.misaza.global.http.HttpManager;
import com.misaza.global.http.HttpResponse2;
import com.misaza.global.http.HttpSettings;
import com.misaza.global.http.ResponseCallback;
import com.misaza.global.http.ResultCallback;
import com.misaza.global.http.CacheConfig.CacheConfigBuilder;
import com.misaza.global.stub.Stub;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.response.BaseResponse2;
import com.misaza.global.widget.fancybuttons.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpUtil {
    private static boolean initialized = false;
    /**
     * Written by fillDeviceInfo and read by signParams; entries here override request parameters
     * with the same name.
     */
    public final static Map<String, String> commonParams = new HashMap<String, String>();

    private static <T extends BaseResponse2> Stub doRequest(int retryCount, Context context, String url,
                          HashMap<String,Object> params, ResultCallback<T> callback,
                          HttpConfig configuration, boolean useCache, boolean ignoreCacheWhenNetworkError
                          ){
        // Initialization must come before signing, since it fills the commonParams that signParams
        // merges into the payload.
        initIfNeeded(context);
        // signParams empties params and refills it with the signed fields, so the caller's map is
        // changed as a side effect.
        String paramsStr = signParams(params);
        SdkLog.info("http","doRequest sign:" + paramsStr);
        HttpSettings httpSettings = new HttpSettings();
        httpSettings.useCache = useCache;
        httpSettings.maxRetries = retryCount;
        httpSettings.ignoreCache = ignoreCacheWhenNetworkError;
        if(configuration != null){
            httpSettings.setConfigured(true);
            httpSettings.setCacheEnabled(configuration.getCacheEnabled());
            httpSettings.setAllowNetwork(configuration.getAllowNetwork());
            httpSettings.setTag(configuration.getTag());
        }else{
            httpSettings.setConfigured(false);
        }
        return HttpManager.getInstance().asyncRequest(context, url, paramsStr,
                buildCallback(context, callback));
    }

    private static <T extends BaseResponse2> Stub doRequestDefault(Context context, String url,
                                                                   HashMap<String,Object> params, ResultCallback<T> callback,
                                                                   HttpConfig configuration,
                                                                   boolean useCache, boolean ignoreCacheWhenNetworkError) {
        // Passes a fixed retry count of 1.
        return doRequest(1, context, url, params, callback, configuration, useCache, ignoreCacheWhenNetworkError);
    }

    /**
     * Tries up to retryMax times and sleeps 2000 ms after every attempt that throws or is not
     * successful. With retryMax 3 and no success, the thread blocks about 6 seconds before
     * returning null; retryMax 0 returns null without a request.
     */
    public static HttpResponse2 doGetWithRetry(String url, int retryMax){
        SdkLog.print("doGetRequest");
        int count = 0;
        while(count < retryMax) {
            try {
                HttpResponse2 response = HttpManager.httpGet(url);
                if (response.isSuccess()){
                    SdkLog.print("doGetRequest success...return");
                    return response;
                }
            } catch (Exception e) {
                SdkLog.print(e.toString());
            }
            count++;
            SystemClock.sleep(2000);
        }
        return null;
    }

    /**
     * A null callback yields a null adapter; otherwise the callback's result object must be
     * non-null, and the adapter later passes that same object to onSuccess.
     */
    private static <T extends BaseResponse2> ResponseCallback<BaseResponse2 > buildCallback(Context context, ResultCallback<T> callback){
        if(callback == null){
            return null;
        }
        T obj = callback.getResponseResultObject();
        Preconditions.checkNotNull(obj, "ResponseResultObject");
        return new ResponseAdapter(obj, callback);
    }

    /**
     * Whole seconds since the epoch as a decimal string; 1234567 ms gives 1234.
     */
    public static String currentTimestamp(){
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Builds the request body: caller fields plus gid, projectId and commonParams are encoded by
     * ParamEncoder into data, signed together with pcode and timestamp, and joined as sorted
     * key=value pairs separated by &.
     */
    private static String signParams(HashMap<String, Object> hashMap) {
        Map<String, Object> tempMap = new HashMap<String, Object>();
        for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
            String key = entry.getKey();
            // A null key is rejected up front with NullPointerException before anything is
            // encoded.
            if (key == null) {
                throw new NullPointerException("key == null");
            }
            tempMap.put(key, entry.getValue());
        }
        LoginManager2 loginManager = LoginManager2.getInstance();
        tempMap.put("gid", loginManager.getGameId());
        tempMap.put("projectId", loginManager.getProjectId());
        // Applied last, so commonParams wins over gid, projectId and caller keys with the same
        // name.
        tempMap.putAll(commonParams);
        SdkLog.print("signParams:" + tempMap.toString());
        hashMap.clear();

        String text;
        try {
            text = ParamEncoder.encodeParams(tempMap);
        } catch (Exception e) {
            e.printStackTrace();
            // An encoding failure still sends a request, with an empty data field.
            text = "";
        }

        String timeStamp = currentTimestamp();
        hashMap.put("pcode", loginManager.getProductCode());
        hashMap.put("data", text);
        hashMap.put("timestamp", timeStamp);
        // The signature covers the product code, the encoded data and the timestamp, keyed by the
        // product key; caller fields enter it only through data.
        String mySign = SignUtil2.signPairs(loginManager.getProductKey(),
                new String[]{"pcode", loginManager.getProductCode(), "data", text, "timestamp", timeStamp});
        hashMap.put("sign", mySign);
        // Sorting fixes the order as data, pcode, sign, timestamp; the data value uses the
        // URL-safe base64 alphabet without padding.
        List<String> keyArr = new ArrayList<String>(hashMap.keySet());
        Collections.sort(keyArr);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keyArr.size(); i++) {
            String key = keyArr.get(i);
            String val = hashMap.get(key).toString();
            if (key != null && key.length() > 0) {
                sb.append(key).append("=").append(val).append('&');
            }
        }
        String result = sb.toString();
        // The map always holds the four keys set above, so the builder is never empty when the
        // trailing & is cut.
        result = result.substring(0, result.length() - 1);
        return result;
    }

    /**
     * Sets up HttpManager's cache and then fills commonParams; calling it again repeats both
     * steps, which also refreshes device fields such as the network type.
     */
    public static void init(Context context) {
        CacheConfigBuilder cacheConfigBuilder = new CacheConfigBuilder(context);
        HttpManager.getInstance().initialize(cacheConfigBuilder.build());
        initialized = true;
        fillDeviceInfo(context);
    }

    public static void send(Context context, String url, Map<String, Object> hashMap,
                            ResultCallback resultCallback) {
        // A non-HashMap argument is copied first, so signing clears and rewrites the caller's map
        // only when a HashMap is passed in.
        sendWithConfig(context, url, hashMap instanceof HashMap ? (HashMap<String, Object>) hashMap
                : new HashMap<String, Object>(hashMap), resultCallback, null);
    }

    public static void sendWithConfig(Context context, String url, HashMap<String,Object> hashMap,
                                      ResultCallback resultCallback, HttpConfig configuration) {
        // Defaults the network-error flag to false.
        sendWithConfigAndFlag(context, url, hashMap, resultCallback, configuration, false);
    }

    public static void sendWithConfigAndFlag(Context context, String url, HashMap<String,Object> hashMap,
                                             ResultCallback resultCallback, HttpConfig configuration, boolean ignoreNetwork) {
        // Always requests with useCache true and forwards the flag as ignoreCacheWhenNetworkError.
        doRequestDefault(context, url, hashMap, resultCallback, configuration, true, ignoreNetwork);
    }

    public static void setEnvironment(Context context, boolean testEnvironment) {
        HttpManager.getInstance().init(context, testEnvironment);
    }

    /**
     * Returns the body text of the first successful GET, or null once all attempts fail or reading
     * the body throws.
     */
    public static String doGetString(String url, int retryMax){
        try{
            SdkLog.print("doGetStrRequest:" + url);
            HttpResponse2 response2 = HttpUtil.doGetWithRetry(url, retryMax);
            if(response2 != null) {
                SdkLog.print("doGetStrRequest:" + response2.getBodyAsString());
                return response2.getBodyAsString();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Skips init when the context is null or HttpManager was already initialized elsewhere; in
     * that second case this path does not fill commonParams.
     */
    private static void initIfNeeded(Context context){
        if(!initialized && context != null){
            if(!HttpManager.getInstance().isInitialized()){
                HttpUtil.init(context);
            }
        }
    }

    /**
     * Values are captured once per init call, so fields like nt reflect the state at
     * initialization, not at each request.
     */
    private static void fillDeviceInfo(Context context){
        commonParams.put("pk", CommonUtil.getPackageName(context));
        commonParams.put("vc", String.valueOf(CommonUtil.getVersionCode(context)));
        commonParams.put("vn", CommonUtil.getVersionName(context));
        commonParams.put("svc", String.valueOf(17));
        commonParams.put("svn", "1.2.5");
        commonParams.put("plat", "0");
        commonParams.put("dn", CommonUtil.getDeviceName(context));
        commonParams.put("imei", CommonUtil.getImei(context));
        commonParams.put("imsi", CommonUtil.getImsi(context));
        commonParams.put("lang", CommonUtil.getLanguage(context));
        commonParams.put("ov", android.os.Build.VERSION.RELEASE);
        commonParams.put("osh", String.valueOf(CommonUtil.getScreenHeight(context)));
        commonParams.put("osw", String.valueOf(CommonUtil.getScreenWidth(context)));
        commonParams.put("nt", String.valueOf(NetworkUtil.getNetworkType(context)));
        commonParams.put("oriDev", "0");
    }
}
