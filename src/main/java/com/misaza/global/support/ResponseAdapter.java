/*
 * Adapts the untyped ResponseCallback that HttpManager calls to a caller's ResultCallback: a reply
 * with code 0 is reported as success, and any other code as a failure with the server message.
 */
package com.misaza.global.support;

import com.misaza.global.http.JsonModel;
import com.misaza.global.http.ResponseCallback;
import com.misaza.global.http.ResultCallback;
import com.misaza.global.response.BaseResponse2;

final class ResponseAdapter implements ResponseCallback {
    final BaseResponse2 response;
    final ResultCallback callback;

    ResponseAdapter(BaseResponse2 response, ResultCallback callback){
        this.response = response;
        this.callback = callback;
    }

    @Override
    public JsonModel getResponseResultObject() {
        return getResponse();
    }

    @Override
    public void onFailure(int i, String s) {
        callback.onFailure(i, s);
    }

    /**
     * The code is read from msg, but the object delivered to onSuccess is the response stored at
     * construction.
     */
    public void handleResponse(BaseResponse2 msg,boolean fromCache) {
        int i = msg.getCode();
        try {
            if (i == 0) {

                callback.onSuccess(response, fromCache);
            } else {
                onFailure(i, msg.getMsg());
            }
        } catch (Exception e) {
            // An exception thrown by the caller's onSuccess or onFailure is reported as a further
            // failure with code -1000, so a callback can receive both.
            onFailure(-1000, msg.getMsg());

            return;
        }

    }


    @Override
    public void onSuccess(JsonModel msg,boolean fromCache) {
        handleResponse((BaseResponse2) msg,fromCache);
    }

    public final BaseResponse2 getResponse() {
        return response;
    }

}
