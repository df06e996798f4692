package org.cyritra.bloc.usercenter.view;

import android.view.View;

/**
 * A tap on the category overlay outside the grid closes it.
 */
class RootClickListener implements View.OnClickListener {
    final PostClassifyView view;

    RootClickListener(PostClassifyView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the tap does nothing and the overlay stays open.
        if (view.listener != null) {
            view.listener.onClassifyClosed();
        }
    }
}
