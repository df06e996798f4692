/*
 * Receives the outcome of an order placed from PayListLayout: the progress is always hidden, and
 * the message is shown as a toast only when the result code is -2.
 */
package com.misaza.global.ui.layout;

import com.misaza.global.third.pay.PayOrderHelper;

/**
 * 支付列表界面，申请订单
 *
 */
class ChannelOrderListener implements PayOrderHelper.OnOrderListener {
    final PayListLayout layout;

    ChannelOrderListener(PayListLayout payListLayout) {
        layout = payListLayout;
    }

    public void onResult(int result, String msg) {
        layout.hideProgress();
        if (result == -2)
            layout.showToast(msg);
    }
}
