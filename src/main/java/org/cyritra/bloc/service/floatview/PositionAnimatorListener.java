/*
 * Moves the float window along a running animation by writing each point into the view's shared
 * layoutParams and passing them to the WindowManager.
 */
package org.cyritra.bloc.service.floatview;

import android.animation.ValueAnimator;

/**
 * Applies each animated FloatPoint to the window layout params, truncating the coordinates to ints.
 */
class PositionAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final KfFloatView floatView;

    PositionAnimatorListener(KfFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Any failure, such as from updateViewLayout once the view has left the window, is printed
        // and the animation carries on.
        try {
            KfFloatView.FloatPoint point = (KfFloatView.FloatPoint) animation.getAnimatedValue();
            floatView.layoutParams.x = (int) point.x;
            floatView.layoutParams.y = (int) point.y;
            floatView.windowManager.updateViewLayout(floatView.view, floatView.layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
