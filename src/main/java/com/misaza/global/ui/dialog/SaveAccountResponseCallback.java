/*
 * Handles the save-account response for SaveAccountDialog. Both outcomes hide the loading
 * indicator. Success clears the game's stored preference keys and opens RelationTipDialog. Failure
 * opens RelationFailedDialog with the error message. The stored account's user type and uid are
 * not changed here.
 */
package com.misaza.global.ui.dialog;

import com.misaza.global.login.LoginManager2;
import com.misaza.global.http.ReflectResultCallback;
import com.misaza.global.response.AccountInfo;
import com.misaza.global.support.SpUtil;
import com.misaza.global.ui.dialog.manger.DialogManager;

class SaveAccountResponseCallback extends ReflectResultCallback<AccountInfo> {
    final SaveAccountDialog dialog;

    SaveAccountResponseCallback(SaveAccountDialog dialog, Class<AccountInfo> cls) {
        super(cls);
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(AccountInfo result, boolean cache) {
        dialog.hideLoading();
        // Preferences are cleared before the tip dialog opens.
        SpUtil.clearKeys(dialog.activity, LoginManager2.getInstance().getGameId());
        DialogManager.show(dialog.activity, RelationTipDialog.class,
                dialog.newParams().put("key_overlay", true),
                true
        );
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        dialog.hideLoading();
        DialogManager.show(
                dialog.activity,
                RelationFailedDialog.class,
                dialog
                        .newParams()
                        .put("key_overlay", true)
                        .put("error_msg", error_msg));
    }
}
