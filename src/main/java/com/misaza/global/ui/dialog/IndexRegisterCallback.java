/*
 * Response handler for a request from IndexDialog whose reply is a BaseResponse2. Success stores 1
 * under the preference key "register". Failure does nothing, so that key is left as it was.
 */
package com.misaza.global.ui.dialog;

import com.misaza.global.http.ResultCallback;
import com.misaza.global.response.BaseResponse2;
import com.misaza.global.support.SpUtil;

class IndexRegisterCallback implements ResultCallback<BaseResponse2> {
    final IndexDialog dialog;

    IndexRegisterCallback(IndexDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public BaseResponse2 getResponseResultObject() {
        return new BaseResponse2();
    }

    @Override
    public void onSuccess(BaseResponse2 response, boolean cache) {

        SpUtil.putInt(dialog.activity, "register", 1);
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {

    }
}
