package org.cyritra.bloc.service.floatview;

/**
 * Runs 500 ms after a touch went down: a finger still down then makes the touch a long press,
 * which enables the drag.
 */
class LongPressTask implements Runnable {

    final FloatTouchListener listener;

    LongPressTask(FloatTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // A touch lifted before this runs stays a tap and never drags.
        if (!listener.touchEnded) {
            listener.dragEnabled = true;
        }
    }
}
