/*
 * Reports the set-password request to an optional OnResultListener as an Intent: state 0 with the
 * server message on success, state -2 with the error text on failure. Both outcomes are logged
 * under the hgsdk tag. No listener means the outcome is only logged.
 */
package com.misaza.global.login2;

import android.content.Intent;

import com.misaza.global.OnResultListener;
import com.misaza.global.http.ResultCallback;
import com.misaza.global.response.BaseResponse2;
import com.misaza.global.support.SdkLog;

final class SetPasswordCallback implements ResultCallback<BaseResponse2> {

    SetPasswordCallback(OnResultListener listener) {
        this.listener = listener;
    }

    final OnResultListener listener;

    /**
     * A plain BaseResponse2 is enough, since onSuccess reads only getMsg from it.
     */
    @Override
    public BaseResponse2 getResponseResultObject() {
        return new BaseResponse2();
    }

    @Override
    public void onFailure(int statusCode, String err) {
        SdkLog.info("hgsdk", "setAccountPassword onFailure statusCode:" + statusCode + ",err:" + err);

        if (listener != null) {
            Intent intent = new Intent();
            intent.putExtra("state", -2);
            intent.putExtra("msg", err);
            listener.onResult(intent);
        }
    }

    @Override
    public void onSuccess(BaseResponse2 response, boolean fromCache) {
        SdkLog.info("hgsdk", "setAccountPassword success");

        if (listener != null) {
            Intent intent = new Intent();
            intent.putExtra("state", 0);
            intent.putExtra("msg", response.getMsg());
            listener.onResult(intent);
        }
    }
}
