/*
 * Click handler that calls dismissDialog on the RelationFailedDialog it was built with.
 */
package com.misaza.global.ui.dialog;

import android.view.View;

class RelationFailedCloseListener implements View.OnClickListener {
    final RelationFailedDialog dialog;

    RelationFailedCloseListener(RelationFailedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissDialog();
    }
}
