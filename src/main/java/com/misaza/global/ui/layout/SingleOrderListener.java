/*
 * Receives the result of the order that PayTypeListCallback places for a lone plain channel. It
 * hides the index layout's progress and reports only -2 results as errors.
 */
package com.misaza.global.ui.layout;

import com.misaza.global.third.pay.PayOrderHelper;

class SingleOrderListener implements PayOrderHelper.OnOrderListener {

    final PayTypeListCallback owner;

    SingleOrderListener(PayTypeListCallback callback) {
        this.owner = callback;
    }

    public void onResult(int result, String msg) {
        owner.layout.hideProgress();
        if (result == -2)
            owner.layout.onError(result, msg);
    }
}
