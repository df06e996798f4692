/*
 * Close button handler that only dismisses the PayTipDialog, without reporting any pay result.
 */
package com.misaza.global.ui.dialog;

import android.view.View;

class PayTipCloseListener implements View.OnClickListener {
    final PayTipDialog dialog;

    PayTipCloseListener(PayTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
