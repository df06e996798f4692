package org.cyritra.bloc.usercenter.general;

import android.content.DialogInterface;

import org.cyritra.bloc.usercenter.util.FileResolver;

/**
 * Item 0 (album) opens the picker with request code 0. Any other item (camera) opens the camera
 * with request code 1.
 */
class PickImageClickListener implements DialogInterface.OnClickListener {

    final UserCenterActivity activity;

    PickImageClickListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            if (which == 0) {
                // Choose picture
                activity.cameraIntent = FileResolver.getPickIntent();
                activity.startActivityForResult(activity.cameraIntent, 0);
            } else {
                // Take picture
                activity.cameraIntent = FileResolver.getCameraIntent();
                activity.startActivityForResult(activity.cameraIntent, 1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
