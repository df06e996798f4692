/*
 * Handles the place-order response for PayDialog. On success it starts a Google channel payment
 * through ThirdController with the returned order, with the dialog as callback. On failure it
 * reports -2 with the error and backs out of the dialog.
 */
package com.misaza.global.ui.dialog;

import com.misaza.global.login.LoginManager2;
import com.misaza.global.http.ResultCallback;
import com.misaza.global.response.PayOrderRequest;
import com.misaza.global.support.SdkLog;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.ThirdController;

class PayOrderCallback implements ResultCallback<PayOrderRequest> {
    final PayDialog dialog;

    PayOrderCallback(PayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public PayOrderRequest getResponseResultObject() {
        return new PayOrderRequest();
    }

    @Override
    public void onSuccess(PayOrderRequest result, boolean cache) {

        SdkLog.print("PlaceOrder onSuccess result="+result.getGoodsId());
        // The order number is copied into the request's callback URL field before the payment
        // starts.
        result.setCallbackUrl(result.getOrderNum());
        ThirdController.payThird(dialog.activity, ThirdChannel.GOOGLE, result, dialog);

    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        SdkLog.print("PlaceOrder PayDialog onFailure statusCode=" + statusCode+", err="+error_msg);
        LoginManager2.getInstance().notifyPayResult(-2, error_msg);
        dialog.onBackPressed();
    }
}
