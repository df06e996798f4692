/*
 * Listens to the floating browser's opening animation. At the start it resets the transparency
 * slider to full and makes the browser visible. At the end it shows the navigation bar and puts
 * back the tinted backdrop that show() cleared.
 */
package org.cyritra.bloc.usercenter.util;

import android.animation.Animator;
import android.graphics.Color;
import android.view.View;

class AnimatorCallback implements Animator.AnimatorListener {
    final FloatBrowser floatBrowser;

    AnimatorCallback(FloatBrowser floatBrowser) {
        this.floatBrowser = floatBrowser;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // When the value differs, the SeekBar listener (FloatBrowser.onProgressChanged) runs and
        // restores full opacity and touchable flags.
        floatBrowser.alphaSeekBar.setProgress(100);
        FloatBrowser.browser.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // showBrowser re-adds the bar as GONE, so it stays hidden until the scale-up finishes.
        floatBrowser.naviView.setVisibility(View.VISIBLE);
        floatBrowser.container.setBackgroundColor(Color.parseColor("#55000000"));
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }
}
