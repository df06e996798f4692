package org.cyritra.bloc.third;

import android.view.View;

/**
 * The picker's cancel button: cancels the dialog, so its cancel listener ends the share.
 */
class CancelClickListener implements View.OnClickListener {
    final ShareDialog2 dialog;

    CancelClickListener(ShareDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // cancel, unlike dismiss, fires the dialog's cancel listener, which ends the share.
        dialog.cancel();
    }
}
