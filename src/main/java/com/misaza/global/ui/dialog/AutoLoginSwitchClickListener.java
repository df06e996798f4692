/*
 * Switch button handler: it disables the button against repeat clicks, cancels the pending
 * auto-hide, and switches account, which hides the banner.
 */
package com.misaza.global.ui.dialog;

import android.view.View;

class AutoLoginSwitchClickListener implements View.OnClickListener {
    final AutoLoginFloat window;

    AutoLoginSwitchClickListener(AutoLoginFloat window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        v.setEnabled(false);
        window.handler.removeCallbacks(window.hideTask);
        window.switchAccount();
    }
}
