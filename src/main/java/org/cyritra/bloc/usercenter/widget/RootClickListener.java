package org.cyritra.bloc.usercenter.widget;

import android.view.View;

/**
 * A tap on the dimmed area around the input closes the comment box; the draft is kept.
 */
class RootClickListener implements View.OnClickListener {

    final CommentDialog dialog;

    RootClickListener(CommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing leaves the input's text in the dialog.
        dialog.dismiss();
    }
}
