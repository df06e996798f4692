/*
 * Handles the account-linking response for an AlreadyRelatedDialog. Both outcomes first hide the
 * dialog's loading indicator. Success rewrites the stored account's user type and uid, then opens
 * RelationTipDialog. Failure opens RelationFailedDialog with the server's error message.
 */
package com.misaza.global.ui.dialog;

import com.misaza.global.login.LoginManager2;
import com.misaza.global.http.ResultCallback;
import com.misaza.global.response.AccountInfo;
import com.misaza.global.support.SpUtil;
import com.misaza.global.ui.dialog.manger.DialogManager;

class AlreadyRelatedResponseCallback implements ResultCallback<AccountInfo> {
    final AlreadyRelatedDialog dialog;
    final int accountType;

    AlreadyRelatedResponseCallback(AlreadyRelatedDialog dialog, int accountType) {
        this.dialog = dialog;
        this.accountType = accountType;
    }

    @Override
    public AccountInfo getResponseResultObject() {
        return new AccountInfo();
    }

    @Override
    public void onSuccess(AccountInfo result, boolean cache) {
        dialog.hideLoading();
        // Clears the stored preference keys for the current game id through SpUtil before the
        // account fields are changed.
        SpUtil.clearKeys(dialog.activity, LoginManager2.getInstance().getGameId());
        // The user type comes from the constructor's accountType, not from the response; only the
        // uid is taken from result.
        LoginManager2.getInstance().getAccountInfo().setUserType(accountType);
        LoginManager2.getInstance().getAccountInfo().setUid(result.getUid());
        DialogManager.show(dialog.activity, RelationTipDialog.class,
                dialog.newParams()
                        .put("key_overlay", true),
                true
        );
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        dialog.hideLoading();
        DialogManager.show(
                dialog.activity,
                RelationFailedDialog.class, dialog.newParams()
                        .put("key_overlay", true)
                        .put("error_msg", error_msg));
    }
}
