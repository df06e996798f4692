/*
 * Listens to the banner's slide-in. Once it ends, it records the current dialog window, then
 * schedules the token update after 500 ms and the slide-out after 1500 ms on the banner's handler.
 */
package com.misaza.global.ui.dialog;

import android.animation.Animator;

import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.ui.dialog.manger.DialogWindow;

class AutoLoginShowListener implements Animator.AnimatorListener {
    final AutoLoginFloat window;

    AutoLoginShowListener(AutoLoginFloat window) {
        this.window = window;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        AutoLoginFloat.canShow = false;

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        AutoLoginFloat.canShow = false;
        // Recording the dialog here means the first update run moves the banner only if a
        // different dialog has come up since.
        DialogWindow retDialog = DialogManager.getCurrentWindow(window.activity);
        window.currentDialog = retDialog;
        window.handler.postDelayed(window.updateTask, 500);
        window.handler.postDelayed(window.hideTask, 1500);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
