/*
 * Back button handler for PayTipDialog. It reports pay result -1 with no message, then finishes
 * the dialog's context through LayoutManager, which needs that context to be an Activity.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.misaza.global.login.LoginManager2;
import com.misaza.global.ui.layout.manager.LayoutManager;

class PayTipBackListener implements View.OnClickListener {
    final PayTipDialog dialog;

    PayTipBackListener(PayTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        LoginManager2.getInstance().notifyPayResult(-1,null);
        LayoutManager.finish((Activity) dialog.context);
    }
}
