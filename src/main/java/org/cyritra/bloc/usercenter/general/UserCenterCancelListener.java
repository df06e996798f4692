/*
 * Reacts to a dialog being cancelled by logging a warning and asking the user center activity to
 * clear its chooser.
 */
package org.cyritra.bloc.usercenter.general;

import android.content.DialogInterface;

import org.cyritra.bloc.usercenter.util.SdkLogger;

class UserCenterCancelListener implements DialogInterface.OnCancelListener {

    final UserCenterActivity activity;

    UserCenterCancelListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        SdkLogger.logWarning("UserCenterActivity", "onCancel");
        activity.clearChooser();
    }

}
