/*
 * Relays the outcome of an order request to the PayOrderLayout given at construction. A failure is
 * logged and reported to the layout with code -2 and the error text. A success first dismisses the
 * layout's progress dialog and then hands the response to the layout. The response instance given
 * at construction is the one returned as the result object.
 */
package com.misaza.global.ui.layout;

import com.misaza.global.http.ResultCallback;
import com.misaza.global.response.BaseResponse2;
import com.misaza.global.support.SdkLog;

class PayOrderCallback implements ResultCallback<BaseResponse2> {
    final PayOrderLayout layout;
    final BaseResponse2 result;

    PayOrderCallback(PayOrderLayout payOrderLayout, BaseResponse2 responseObj) {
        this.layout = payOrderLayout;
        this.result = responseObj;
    }

    @Override
    public BaseResponse2 getResponseResultObject() {
        return this.result;
    }

    @Override
    public void onFailure(int statusCode, String err) {
        SdkLog.print("tryOrder onFailure statusCode=" + statusCode + ", err=" + err);
        // Every transport failure reaches the layout under the same code, -2, so only err tells
        // failures apart.
        this.layout.notifyOrderFail(-2, err);
    }

    @Override
    public void onSuccess(BaseResponse2 t, boolean z) {
        this.layout.hideProgress();
        this.layout.handleResult(t);
    }
}
