/*
 * Animator listener for the slide-out started by hideWindow. When it ends, it marks the banner
 * showable again and removes the root view from the window manager.
 */
package com.misaza.global.ui.dialog;

import android.animation.Animator;

class AutoLoginHideListener implements Animator.AnimatorListener {
    final AutoLoginFloat window;

    AutoLoginHideListener(AutoLoginFloat window) {
        this.window = window;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        AutoLoginFloat.canShow = true;
        try {
            // Removal failures, such as a view that was never attached, are printed and ignored.
            window.windowManager.removeView(window.rootView);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
