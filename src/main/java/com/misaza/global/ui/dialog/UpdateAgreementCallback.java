package com.misaza.global.ui.dialog;

import com.misaza.global.http.ResultCallback;
import com.misaza.global.login2.LoginHelper;
import com.misaza.global.response.BaseResponse2;
import com.misaza.global.support.ProtocolStore;
import com.misaza.global.ui.dialog.manger.DialogManager;

/**
 * Result of accepting the agreements: the acceptance is stored so the dialog is not asked again,
 * then the login goes on, with the login screen ("ui") or straight through the channel ("noui").
 * A failure leaves the dialog open with the error shown.
 */
class UpdateAgreementCallback implements ResultCallback<BaseResponse2> {
    final ProtocolsDialog dialog;

    UpdateAgreementCallback(ProtocolsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public BaseResponse2 getResponseResultObject() {
        return new BaseResponse2();
    }

    @Override
    public void onSuccess(BaseResponse2 response, boolean cache) {
        // Loading hides first on every path, so the spinner never outlives the request.
        dialog.hideLoading();
        // Stored as a decimal string of epoch milliseconds.
        ProtocolStore.saveTime(dialog.activity, String.valueOf(System.currentTimeMillis()));
        if ("noui".equals(dialog.dialogType)) {
            // The channel login ends the screen itself, so only this dialog closes here.
            dialog.finish();
            // finish() has already set the flag, so no loading spinner can reopen on this dialog.
            dialog.dismiss();
            LoginHelper.loginByChannelType(dialog.activity, dialog.thirdType);
        } else {
            // Every dialogType except "noui" takes this path, not only "ui".
            DialogManager.show(dialog.activity, IndexDialog.class, dialog.newParams()
                    .put("key_overlay", true), true);
        }
    }

    @Override
    public void onFailure(int statusCode, String message) {
        dialog.hideLoading();
        dialog.showError(message);
    }
}
