/*
 * Handles the server's answer to an order notification after a payment. Success reports the result
 * with the order number, drops the order's cache entry, and then either opens BindDialog for a
 * tourist account or backs out of the pay dialog. Failure reports -2 with the error message and
 * backs out.
 */
package com.misaza.global.ui.dialog;

import com.misaza.global.feedback.OrderFeedback;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.http.ResultCallback;
import com.misaza.global.response.BaseResponse2;
import com.misaza.global.support.SdkLog;
import com.misaza.global.support.SpUtil;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.domain.PayResult;
import com.misaza.global.ui.dialog.manger.DialogManager;

class NotifyOrderCallback implements ResultCallback<BaseResponse2> {
    final PayDialog dialog;
    final PayResult payResult;

    NotifyOrderCallback(PayDialog dialog, PayResult payResult) {
        this.dialog = dialog;
        this.payResult = payResult;
    }

    @Override
    public BaseResponse2 getResponseResultObject() {
        return new BaseResponse2();
    }

    @Override
    public void onSuccess(BaseResponse2 response, boolean cache) {
        SdkLog.info("", "NotifyOrder onSuccess code="+response.getCode()+", msg="+response.getMsg());
        // A code of 0 reports success with the order number, and the order's stored record is
        // removed.
        LoginManager2.getInstance().notifyPayResult(0, payResult.getHgOrderNum());
        SpUtil.removePref(dialog.activity, OrderFeedback.buildCacheKey(payResult.getHgOrderNum()));

        // The "isPoint" preference makes the bind prompt a first-time step. A tourist sees
        // BindDialog on a successful order only while the flag is 0, and it is set to 1 just
        // before showing. Later orders, and non-tourist accounts, go to onBackPressed.
        if(LoginManager2.getInstance().getAccountInfo().getUserType()==ThirdChannel.TOURIST.getValueInt()
                && SpUtil.getInt(dialog.activity,"isPoint", 0 )==0){
            SpUtil.putInt(dialog.activity,"isPoint", 1);
            // "ispay" is also set to 1 here; this class does not read it.
            SpUtil.putInt(dialog.activity,"ispay", 1);
            DialogManager.show(dialog.activity, BindDialog.class,
                    DialogManager.newParams()
                            .put("key_overlay", true),
                    true
            );
        }else {
            dialog.onBackPressed();
        }
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        SdkLog.info("", "NotifyOrder onFailure code="+statusCode+", err="+error_msg);
        LoginManager2.getInstance().notifyPayResult(-2, error_msg);
        dialog.onBackPressed();
    }
}
