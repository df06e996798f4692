/*
 * Completes the suid-and-password login from loginWithSuid and reports it to an OnResultListener.
 * Unlike the other callbacks, it extends ReflectResultCallback with the response class,
 * AccountInfo, instead of supplying a response object itself. On success the Intent carries state
 * 0, the message, the suid as uid, the token, user type and password status; the suid is saved
 * under the game id and the account becomes current. On failure the Intent carries state -2 and
 * the error text.
 */
package com.misaza.global.login2;

import android.app.Activity;
import android.content.Intent;

import com.misaza.global.OnResultListener;
import com.misaza.global.http.ReflectResultCallback;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.response.AccountInfo;
import com.misaza.global.response.BaseResponse2;
import com.misaza.global.support.SdkLog;
import com.misaza.global.support.SpUtil;

final class UnameLoginCallback extends ReflectResultCallback {

    UnameLoginCallback(Class subClazz, OnResultListener listener, Activity activity) {
        super(subClazz);
        this.listener = listener;
        this.activity = activity;
    }

    final OnResultListener listener;
    final Activity activity;

    /**
     * All of this, including saving the suid and storing the account, runs only when a listener
     * was given. With a null listener, a successful login changes no state.
     */
    public void handleResult(AccountInfo data, boolean fromCache) {
        SdkLog.info("hgsdk", "startLoginWithSuid...onSuccess");

        if (listener != null) {
            Intent intent = new Intent();
            intent.putExtra("state", 0);
            intent.putExtra("msg", data.getMsg());

            if (data != null) {
                intent.putExtra("uid", data.getSuid());
                intent.putExtra("token", data.getAccessToken());
                intent.putExtra("userType", data.getUserType());
                intent.putExtra("pwdStatus", data.getPwdStatus());

                String uSuid = data.getSuid();
                SpUtil.putValue(activity, LoginManager2.getInstance().getGameId(), uSuid);
                LoginManager2.getInstance().setAccountInfo(data);
            }
            listener.onResult(intent);
        }
    }

    @Override
    public void onFailure(int statusCode, String err) {
        SdkLog.info("hgsdk", "startLoginWithSuid...onFailure statusCode:" + statusCode);

        Intent intent = new Intent();
        intent.putExtra("state", -2);
        intent.putExtra("msg", err);

        if (listener != null) {
            listener.onResult(intent);
        }
    }

    @Override
    public void onSuccess(BaseResponse2 response, boolean fromCache) {
        handleResult((AccountInfo) response, fromCache);
    }
}
