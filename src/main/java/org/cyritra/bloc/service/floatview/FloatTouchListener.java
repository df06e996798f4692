/*
 * Separates taps from drags on a view and reports them to an optional click listener and
 * DragCallback. ACTION_DOWN records the local and screen touch points and the time, and schedules
 * the long-press task after 500 ms. ACTION_MOVE computes new offsets and, past a 5 px move, turns
 * the gesture into a drag. ACTION_UP fires a click or onRelease. Every event is consumed, so the
 * view's own click handling does not run.
 */
package org.cyritra.bloc.service.floatview;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class FloatTouchListener implements View.OnTouchListener {

    private DragCallback dragCallback;
    private View.OnClickListener clickListener;
    // drag enable, default false
    public boolean dragEnabled = false;

    private boolean clickable = true;

    // touch down position
    float[] downPoint = new float[]{0, 0};
    // touch down position on screen
    private float[] downRawPoint = new float[]{0, 0};
    private boolean pressed;
    private long downTime;
    private int offsetX = 0;
    private int offsetY = 0;
    boolean touchEnded = false; // touch end
    private Handler handler = new Handler();
    private Runnable longPressTask = new LongPressTask(this);

    public FloatTouchListener() {
    }

    /**
     * Offsets given here are overwritten by the first ACTION_MOVE.
     */
    public FloatTouchListener(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public FloatTouchListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 设置点击监听器
     */
    public FloatTouchListener setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }


    /**
     * 设置拖拽监听器
     */
    public FloatTouchListener setDragCallback(DragCallback dragCallback) {
        this.dragCallback = dragCallback;
        return this;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                handler.postDelayed(longPressTask, 500);
                touchEnded = false;
                downPoint[0] = event.getX();
                downPoint[1] = event.getY();
                downRawPoint[0] = event.getRawX();
                downRawPoint[1] = event.getRawY();
                downTime = System.currentTimeMillis();
                v.setFocusable(true);
                // Each new press makes the gesture a click candidate again.
                clickable = true;
                v.setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                pressed = true;
                // The screen position minus the touch point inside the view gives where the view's
                // corner must go to stay under the finger. For example, pressed at local x 30 with
                // the finger now at raw x 230, offsetX is 200.
                offsetX = (int) (event.getRawX() - downPoint[0]);
                offsetY = (int) (event.getRawY() - downPoint[1]);
                // Measured from the screen down point on each axis separately. A 3 px wobble still
                // counts as a tap, while 6 px on either axis makes it a drag until the next
                // ACTION_DOWN.
                if (Math.abs(event.getRawX() - downRawPoint[0]) > 5
                        || Math.abs(event.getRawY() - downRawPoint[1]) > 5) {
                    touchEnded = true;
                    clickable = false;// 可拖动，取消click
                }
                // 拖动回调
                if (dragCallback != null) {
                    dragCallback.onMove(v, offsetX, offsetY);
                    return true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // reset touch end
                pressed = false;
                touchEnded = true;
                v.setPressed(false);
                v.setFocusable(false);
                long elapsed = System.currentTimeMillis() - downTime;
                if (clickable) {
                    // click
                    if (elapsed <= 400) {
                        if (clickListener != null) {
                            clickListener.onClick(v);
                            return true;
                        }
                    }
                } else {
                    // drag
                    if (dragCallback != null) {
                        // Release reports the offsets from the last ACTION_MOVE.
                        dragCallback.onRelease(v, offsetX, offsetY);
                        return true;
                    }
                }
                return true;
            // A cancelled gesture clears the pressed state but sends neither a click nor a
            // release.
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                touchEnded = true;
                v.setPressed(false);
                v.setFocusable(false);
                return true;
            default:
                break;
        }
        return true;
    }

    /**
     * 拖拽回调
     */
    interface DragCallback {
        /**
         * Offsets are screen coordinates minus the touch point inside the dragged view.
         */
        void onMove(View dragView, int offsetX, int offsetY);

        void onRelease(View releaseView, int offsetX, int offsetY);
    }
}
