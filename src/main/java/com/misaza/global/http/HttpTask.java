/*
 * Runs one request as an AsyncTask and reports the result to a ResponseCallback. doInBackground
 * builds a POST to the action URL with the query appended, adds the shared HttpManager headers and
 * runs it through the static HttpManager.client, so HttpManager.initialize must have run first.
 * onPostExecute runs on the main thread. It parses a 200 response into the callback's model; any
 * other outcome becomes onFailure with the HTTP status or a local code.
 */
package com.misaza.global.http;

import android.content.Context;
import android.os.AsyncTask;

import com.misaza.global.R;
import com.misaza.global.support.NetworkUtil;
import com.misaza.global.support.ResourceIds;
import com.misaza.global.support.SdkLog;

/**
 * 功能: 后台发送 POST 请求并回调结果
 */

class HttpTask extends AsyncTask{

    final HttpManager manager;
    final String url;
    final String query;
    final Context context;
    final ResponseCallback callback;

    HttpTask(HttpManager manager, String url, String query, ResponseCallback callback, Context context)
    {
        this.manager = manager;
        this.url = url;
        this.query = query;
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected HttpResponse2 doInBackground(Object... params)
    {
        SdkLog.info("HttpLibrary", "doRequest doInBackground");
        String tempActionKey = this.url + "?" + this.query;
        String actionKey = tempActionKey + " [key:" + System.currentTimeMillis() + "]";//日志中的请求标识，附加当前时间戳
        SdkLog.info("HttpLibrary", "doRequest[" + actionKey + "]");
        RequestParams.ParamsBuilder paramsBuilder = new RequestParams.ParamsBuilder();

        HttpRequest request = new HttpRequest.RequestBuilder().setUrl(tempActionKey).setParams(paramsBuilder.build()).usePost().build();
        HttpManager.copyDefaultHeaders();
        if (HttpManager.headers != null && !HttpManager.headers.isEmpty()) {
            request.setHeaders(new Headers.HeadersBuilder().addAll(HttpManager.headers).build());
        }
        // Stays null when execute throws, for example on a network error or a 4xx/5xx status;
        // onPostExecute reports that case as -1003.
        HttpResponse2 response = null;
        try {
            response = HttpManager.client.setRequest(request).execute();
            // Decoding the body for this log line leaves the response's byte array in place for
            // the later parse.
            SdkLog.info("HttpLibrary", "doRequest response:" + response.getBodyAsString());
        } catch (Exception e) {
            SdkLog.warn("HttpLibrary", "doRequest doInBackground Exception:" + e.getMessage());
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPostExecute(Object obj) {

        HttpResponse2 response = (HttpResponse2) obj;
        try {
            SdkLog.info("HttpLibrary", "doRequest onPostExecute");
            if (response != null) {
                if (response.isSuccess()) {
                    SdkLog.info("HttpLibrary", "doRequest onPostExecute success");
                    // If this returns null, which ReflectResultCallback does when it cannot create
                    // the model, parseJson throws NullPointerException inside the try below and
                    // the case ends in onFailure.
                    JsonModel objResult = callback.getResponseResultObject();
                    try {
                        objResult.parseJson(response.getBodyAsString());
                    } catch (Exception e) {
                        SdkLog.warn("HttpLibrary", "doRequest onPostExecute parse Exception:" + e.getMessage());
                        // This branch is only reached after isSuccess, so the status passed is
                        // 200, together with the exception message.
                        callback.onFailure(response.getStatusCode(), e.getMessage());
                        return;
                    }
                    // This path always passes false as the second argument.
                    callback.onSuccess(objResult, false);

                } else {
                    SdkLog.info("HttpLibrary", "doRequest onPostExecute failed");
                    // Without a context a failed response is reported with its status code and no
                    // message.
                    if (context != null) {
                        // Connectivity is checked only after the failure, to choose between the
                        // HTTP status and -1002.
                        boolean networkAvailable = NetworkUtil.isConnected(context);
                        String localError = null;
                        try {
                            // If the string lookup fails, the message stays null. Catching
                            // Throwable means even errors from the resource lookup do not stop the
                            // callback.
                            localError = context.getString(ResourceIds.getId(context, R.string.network_connection_fails));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        if (networkAvailable) {
                            SdkLog.info("HttpLibrary", "doRequest onPostExecute failed code:" + response.getStatusCode());
                            callback.onFailure(response.getStatusCode(), localError);
                        } else {
                            SdkLog.info("HttpLibrary", "doRequest onPostExecute failed...network not connected");
                            callback.onFailure(-1002, localError);
                        }
                    } else {
                        SdkLog.warn("HttpLibrary", "doRequest onPostExecute failed...context is null error");
                        callback.onFailure(response.getStatusCode(), null);
                    }
                }
            } else {
                SdkLog.info("HttpLibrary", "doRequest onPostExecute failed...response is null error");
                // -1003 with an empty message means no response was produced, as opposed to -1002
                // for no network connection.
                callback.onFailure(-1003, "");
            }
        } catch (Exception e) {
            // Exceptions thrown by the callback itself end here and are logged, so they do not
            // propagate out of onPostExecute.
            SdkLog.warn("HttpLibrary", "doRequest onPostExecute Exception:" + e.getMessage());
            e.printStackTrace();

        }
    }
}
