/*
 * Retry button handler. Like the close listener, it only calls dismissDialog on the
 * RelationFailedDialog.
 */
package com.misaza.global.ui.dialog;

import android.view.View;

class RelationFailedRetryListener implements View.OnClickListener {
    final RelationFailedDialog dialog;

    RelationFailedRetryListener(RelationFailedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissDialog();
    }
}
