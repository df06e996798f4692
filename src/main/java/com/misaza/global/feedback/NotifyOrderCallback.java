/*
 * Handles the server reply for one resent order. A failure is only logged, so the cached order
 * stays in place for a later retryFeedback pass. A success deletes the cached entry, whose key is
 * rebuilt from the order's hgOrderNum.
 */
package com.misaza.global.feedback;

import com.misaza.global.http.ResultCallback;
import com.misaza.global.response.BaseResponse2;
import com.misaza.global.support.SdkLog;
import com.misaza.global.support.SpUtil;

import java.util.HashMap;

class NotifyOrderCallback implements ResultCallback<BaseResponse2> {

    final OrderFeedback owner;
    final HashMap cachedParams;

    NotifyOrderCallback(OrderFeedback owner, HashMap params) {
        this.owner = owner;
        this.cachedParams = params;
    }

    @Override
    public BaseResponse2 getResponseResultObject() {
        return new BaseResponse2();
    }

    @Override
    public void onFailure(int i, String s) {
        SdkLog.info("", "tryFeedback NotifyOrder onFailure code=" + i + ", err=" + s);

    }

    @Override
    public void onSuccess(BaseResponse2 result, boolean fromCache) {
        SdkLog.info("", "tryFeedback NotifyOrder onSuccess code=" + result.getCode() + ", msg=" + result.getMsg());
        // The key is rebuilt with buildCacheKey rather than taken from the cached map, so the
        // entry is removed only if it was stored under that same key.
        SpUtil.removePref(owner.context, OrderFeedback.buildCacheKey(
                (String) cachedParams.get("hgOrderNum")));
    }

}
