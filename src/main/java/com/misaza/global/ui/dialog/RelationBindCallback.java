/*
 * Handles the server's reply to a third-party bind request started by RelationDialog. On success
 * it clears the SpUtil values kept under the game id. It then stores the bound channel as the
 * account's user type, along with the uid the server returned, and overlays a RelationTipDialog.
 * On failure it overlays a RelationFailedDialog that carries the server message as error_msg.
 */
package com.misaza.global.ui.dialog;

import com.misaza.global.login.LoginManager2;
import com.misaza.global.http.ResultCallback;
import com.misaza.global.response.AccountInfo;
import com.misaza.global.response.BaseResponse2;
import com.misaza.global.support.SpUtil;
import com.misaza.global.ui.dialog.manger.DialogManager;

class RelationBindCallback implements ResultCallback {
    final RelationDialog dialog;
    /**
     * Int value of the platform just bound; it becomes the account's user type on success.
     */
    final int channelType;

    RelationBindCallback(RelationDialog dialog, int channelType) {
        this.dialog = dialog;
        this.channelType = channelType;
    }

    public AccountInfo createResponse() {
        return new AccountInfo();
    }

    public void applyResult(AccountInfo response_, boolean success) {
        dialog.hideLoading();
        SpUtil.clearKeys(dialog.activity, LoginManager2.getInstance().getGameId());
        LoginManager2.getInstance().getAccountInfo().setUserType(channelType);
        LoginManager2.getInstance().getAccountInfo().setUid(response_.getUid());
        DialogManager.show(dialog.activity, RelationTipDialog.class, dialog.params().put("key_overlay", true), true);
    }

    @Override
    public BaseResponse2 getResponseResultObject() {
        return this.createResponse();
    }

    @Override
    public void onFailure(int i, String s) {
        dialog.hideLoading();
        DialogManager.show(dialog.activity, RelationFailedDialog.class, dialog
                .params()
                .put("key_overlay", true)
                .put("error_msg", s)
        );
    }

    @Override
    public void onSuccess(BaseResponse2 responseResultObject, boolean success) {
        this.applyResult((AccountInfo) responseResultObject, success);
    }
}
