/*
 * Hides the debug time view on a long press and returns true to consume the event, so no click
 * follows it.
 */
package org.cyritra.bloc.usercenter.general;

import android.view.View;

class UserCenterLongClickListener implements View.OnLongClickListener {

    final UserCenterActivity activity;

    UserCenterLongClickListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.debugTimeView.setVisibility(View.GONE);
        return true;
    }

}
