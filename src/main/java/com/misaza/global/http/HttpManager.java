/*
 * Holds the process-wide request state: one lazily created instance, a shared HttpClient2 and a
 * static map of headers attached to outgoing requests. initialize must run before any request,
 * because it creates the shared client that httpGet and HttpTask call. Before each request,
 * copyDefaultHeaders copies entries from defaultParams into the header map, and that map is then
 * attached as the request's headers.
 */
package com.misaza.global.http;

import android.content.Context;
import android.text.TextUtils;

import com.misaza.global.stub.Stub;
import com.misaza.global.support.SdkLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 功能:Http管理类，总管
 */
public final class HttpManager {
    private static volatile HttpManager mInstance;
    /**
     * Package-visible so HttpTask can read it. A null or empty map means requests keep their
     * default empty Headers.
     */
    static HashMap<String, List<String>> headers = null;
    private static HashMap<String, String> defaultParams = null;

    private CacheConfig config;
    private Context context;
    /**
     * Stays null until initialize runs; until then httpGet catches the resulting exception and
     * returns null.
     */
    protected static HttpClient2 client = null;

    private HttpManager() {
    }

    public void init(Context context, boolean debug){
    }

    /**
     * 功能: 异步请求
     *
     * @param context
     * @param action
     * @param query
     * @param callback
     * @param <T>
     * @return 始终为 null
     */
    public <T extends JsonModel> Stub asyncRequest(Context context, String action, String query, ResponseCallback<T> callback)
    {
        HttpTask httpTask = new HttpTask(this, action, query, callback, context);
        // The task sends the request on a background thread and reports to the callback on the
        // main thread.
        httpTask.execute();
        return null;
    }


    /**
     * 功能:初始化CacheConfig
     *
     * @param cacheConfig
     */
    public synchronized void initialize(CacheConfig cacheConfig)
    {
        // Only the application context is kept, so the manager holds no reference to the component
        // whose context was passed in.
        this.context = cacheConfig.context.getApplicationContext();
        this.config = cacheConfig;
        // Replaces any earlier client. Its 12000 ms timeouts are above zero, so ConnectionBuilder
        // keeps them instead of its 10000 ms default.
        client = (new HttpClient2.ClientBuilder()).setConnectTimeout(12000).setReadTimeout(12000).build();

    }
    /**
     * 功能:是否初始化过
     *
     * @return
     */
    public boolean isInitialized()
    {
        return config != null;
    }

    /**
     * 功能:模拟Get
     * @param url
     * @return
     */
    public static HttpResponse2 httpGet(String url) {
        try {
            SdkLog.print("doHttpGet");
            RequestParams.ParamsBuilder paramsBuilder = new RequestParams.ParamsBuilder();

            // The parameter set is empty, so nothing is appended and the URL is requested exactly
            // as given.
            HttpRequest request = new HttpRequest.RequestBuilder().setUrl(url).setParams(paramsBuilder.build()).useGet().build();
            // Defaults are merged into the shared header map before the map is attached to this
            // request.
            copyDefaultHeaders();
            if (headers != null && !headers.isEmpty()) {
                request.setHeaders(new Headers.HeadersBuilder().addAll(headers).build());
            }
            HttpResponse2 response = client.setRequest(request).execute();
            SdkLog.print("doHttpGet response");
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 功能:模拟添加头部
     * @param key
     * @param value
     */
    public static void addHeader(String key, String value) {
        try {
            if (headers == null)
            {
                headers = new HashMap();
            }
            // A key's values are kept in the order they were added. Adding "Accept" with "a" and
            // then "b" sends "Accept: a;b" through Headers.getValue.
            List<String> list = headers.get(key);
            if (list == null)
            {
                list = new ArrayList();
            }
            list.add(value);
            headers.put(key, list);
        } catch (Exception e) {
            // On any failure the whole header map is dropped, so requests go out without added
            // headers until addHeader runs again.
            headers = null;
        }
    }

    /**
     * 功能: 考虑线程安全情况下的单例模式
     *
     * @return
     */
    public static HttpManager getInstance() {
        // Double-checked locking: the volatile field makes the instance created under the lock
        // visible to threads that read it without the lock.
        if (mInstance != null)
        {
            return mInstance;
        }
        synchronized (HttpManager.class)
        {
            if (mInstance == null)
            {
                mInstance = new HttpManager();
            }
        }
        return mInstance;
    }

    static void copyDefaultHeaders()
    {
        try
        {
            // Nothing is copied while defaultParams is null, and entries whose key or value is
            // null or empty are skipped.
            if (defaultParams == null) return;
            Iterator<Map.Entry<String, String>> entrys = null;
            entrys =defaultParams.entrySet().iterator();
            if (entrys != null)
            {
                while (entrys.hasNext())
                {
                    Map.Entry<String, String> entry = entrys.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
                    {
                        addHeader(key,value);
                    }
                }
            }
        } catch (Exception e) {
            headers = null;
        }
    }

}
