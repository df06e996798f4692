/*
 * Click handler that closes the current dialog of the MoreTouristDialog's activity through
 * DialogManager, not through the dialog object itself.
 */
package com.misaza.global.ui.dialog;

import android.view.View;

import com.misaza.global.ui.dialog.manger.DialogManager;

class MoreTouristClickListener implements View.OnClickListener {
    final MoreTouristDialog dialog;

    MoreTouristClickListener(MoreTouristDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DialogManager.dismiss(dialog.activity);
    }
}
