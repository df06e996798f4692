package com.misaza.global.ui.dialog;

import android.text.TextUtils;
import android.view.View;

import com.misaza.global.http.ResultCallback;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.response.BaseResponse2;
import com.misaza.global.response.ConfigResponse;

/**
 * Init result of the protocols dialog: the rule link's URL is stored, and the link shows once it
 * is known. A failure is ignored.
 */
class UploadSignCallback implements ResultCallback<BaseResponse2> {
    final ProtocolsDialog dialog;

    UploadSignCallback(ProtocolsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public BaseResponse2 getResponseResultObject() {
        // Must stay a ConfigResponse, because onSuccess casts the response to it.
        return new ConfigResponse();
    }

    @Override
    public void onSuccess(BaseResponse2 response, boolean cache) {
        if (response == null) {
            return;
        }
        // Stored even when empty, which replaces any earlier URL.
        LoginManager2.getInstance().setRuleUrl(((ConfigResponse) response).getRuleUrl());
        // Only ever shows the link; nothing here hides it again.
        if (dialog.ruleAgreementTv != null && !TextUtils.isEmpty(LoginManager2.getInstance().getRuleUrl())) {
            dialog.ruleAgreementTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(int statusCode, String message) {
    }
}
