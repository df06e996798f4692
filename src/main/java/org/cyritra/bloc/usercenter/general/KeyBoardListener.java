/*
 * Keeps an activity's content view sized to the visible window area so the soft keyboard does not
 * cover it. attach must be called after the content view is set. It registers a layout listener
 * that calls adjustLayout on each layout pass. adjustLayout compares the visible height with the
 * last one it recorded and changes the layout height only when that height has changed.
 */
package org.cyritra.bloc.usercenter.general;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

public class KeyBoardListener {

    private View contentView;
    private int visibleHeight;
    private FrameLayout.LayoutParams layoutParams;
    private Activity activity;

    /**
     * Set only by create, and it holds the most recently created listener.
     */
    private static KeyBoardListener instance;

    public KeyBoardListener(Activity activity) {
        this.activity = activity;
    }

    public static KeyBoardListener create(Activity act) {
        instance = new KeyBoardListener(act);
        return instance;
    }

    public void attach() {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyBoardLayoutListener(this));
        layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    final void adjustLayout() {
        int visibleH = getVisibleHeight();
        if (visibleH != visibleHeight) {
            int screenHeight = contentView.getRootView().getHeight();
            int diff = screenHeight - visibleH;
            // A hidden part larger than a quarter of the screen means the soft keyboard is shown
            if (diff > screenHeight/4) {
                // Example: with a screen of 1920 and a visible height of 1100, diff is 820, which
                // is more than 480, so the height becomes 1100, which is the visible height.
                layoutParams.height = screenHeight - diff;
            } else {
                layoutParams.height = screenHeight;
            }
            contentView.requestLayout();
            // Recording the height means the layout pass triggered by requestLayout sees no change
            // and does not resize again.
            visibleHeight = visibleH;
        }
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        int height = r.bottom - r.top;
        return height;
    }
}
