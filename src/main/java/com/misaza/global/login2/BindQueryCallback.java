/*
 * Turns the server's answer to a bind-state query into an Intent for an OnResultListener. A
 * success carries state 0, the server message and the response's raw JSON under bindState. A
 * failure carries state -2 and the error text. When the listener is null, both results are
 * dropped.
 */
package com.misaza.global.login2;

import android.content.Intent;

import com.misaza.global.OnResultListener;
import com.misaza.global.http.ResultCallback;
import com.misaza.global.response.BaseResponse2;
import com.misaza.global.response.BindInfo;

final class BindQueryCallback implements ResultCallback {

    BindQueryCallback(OnResultListener listener) {
        this.listener = listener;
    }

    final OnResultListener listener;

    /**
     * Returns a fresh BindInfo on each call. onSuccess casts its response to BindInfo, so this
     * type and that cast must stay in step.
     */
    public BindInfo newResponse() {
        return new BindInfo();
    }

    public void handleResponse(BindInfo content, boolean fromCache) {
        Intent intent = new Intent();
        intent.putExtra("state", 0);
        intent.putExtra("msg", content.getMsg());
        intent.putExtra("bindState", content.getRawJson());

        if (listener != null) {
            listener.onResult(intent);
        }
    }

    @Override
    public BaseResponse2 getResponseResultObject() {
        return newResponse();
    }

    @Override
    public void onFailure(int statusCode, String err) {
        Intent intent = new Intent();
        intent.putExtra("state", -2);
        intent.putExtra("msg", err);

        if (listener != null) {
            listener.onResult(intent);
        }
    }

    @Override
    public void onSuccess(BaseResponse2 response, boolean fromCache) {
        handleResponse((BindInfo) response, fromCache);
    }
}
