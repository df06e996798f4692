/*
 * Handles the server's reply after PayGoogleLayout reports a Google Play purchase. Both paths hide
 * the layout's progress first. A transport failure or a nonzero code is passed on as -2 with the
 * error text. On code 0 the cached order record written by PayGoogleLayout.recordOrder is deleted.
 * The game then gets either success (code 0 with the order number) or, for a tourist's first
 * payment, the bind dialog.
 */
package com.misaza.global.ui.layout;

import com.misaza.global.feedback.OrderFeedback;
import com.misaza.global.http.ResultCallback;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.response.BaseResponse2;
import com.misaza.global.support.SdkLog;
import com.misaza.global.support.SpUtil;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.domain.PayResult;
import com.misaza.global.ui.dialog.BindDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;

/**
 * 当使用Google支付的时候，SDK将GooglePlay支付的结果返回给游戏服务端
 *
 */
class GoogleNotifyCallback implements ResultCallback<BaseResponse2> {

    final PayGoogleLayout layout;
    final PayResult payResult;

    GoogleNotifyCallback(PayGoogleLayout layout, PayResult payResult) {
        this.layout = layout;
        this.payResult = payResult;
    }

    public BaseResponse2 getResponseResultObject() {
        // Supplies the empty response object that the HTTP layer fills in.
        return new BaseResponse2();
    }

    public void onFailure(int code, String error) {

        SdkLog.info("", "NotifyOrder onFailure code=" + code + ", err=" + error);
        layout.hideProgress();
        //通知游戏，支付的结果
        layout.onError(-2, error);
    }

    public void onSuccess(BaseResponse2 response, boolean flag) {
    	
        SdkLog.info("", "NotifyOrder onSuccess code=" + response.getCode() + ", msg=" + response.getMsg());
        layout.hideProgress();
        if (response.getCode() == 0) {
        	// The key is built with the same OrderFeedback.buildCacheKey call used when the record
        	// was stored, so the record is removed only once the server has confirmed the order.
        	SpUtil.removePref(layout.activity, OrderFeedback.buildCacheKey(payResult.getHgOrderNum()));
            // A tourist account whose isPoint flag is still 0 takes the bind path once. Setting
            // the flag to 1 sends later payments down the plain success path.
            if (LoginManager2.getInstance().getAccountInfo().getUserType() == ThirdChannel.TOURIST.getValueInt()
                    && SpUtil.getInt(layout.activity, "isPoint", 0) == 0) {
                LoginManager2.getInstance().notifyPayResult(0, payResult.getHgOrderNum());
                SpUtil.putInt(layout.activity, "isPoint", 1);
                SpUtil.putInt(layout.activity, "ispay", 1);
                DialogManager.showDialog(layout.activity, BindDialog.class, DialogManager.newParams().add("key_overlay", true));
            } else {
                layout.onError(0, payResult.getHgOrderNum());
            }
        } else {
            layout.onError(-2, response.getMsg());
        }
    }
}
