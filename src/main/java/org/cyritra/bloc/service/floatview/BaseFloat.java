package org.cyritra.bloc.service.floatview;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import org.cyritra.bloc.utils.ResUtils;

/**
 * A view floating over the game: an application window on the activity, placed by its top-left
 * corner. The view is built on the first addToWindow; by default a drag moves it.
 */
public abstract class BaseFloat {
    protected final Activity activity;
    final WindowManager windowManager;
    final WindowManager.LayoutParams layoutParams;
    View view;
    /** true while the view is in the window */
    boolean visible;

    protected BaseFloat(Activity activity) {
        this.activity = activity;
        this.windowManager = activity.getWindowManager();
        // TYPE_APPLICATION ties the window to the activity. NOT_FOCUSABLE leaves key input to the
        // game, and NOT_TOUCH_MODAL lets touches outside the float reach the game.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        // TOP|LEFT makes layoutParams.x and y the top-left corner in screen pixels.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
    }

    abstract View createView();

    /** Called once the view is built, before it is first added: a drag on it moves the float. */
    protected void onPrepare() {
        view.setOnTouchListener(new FloatTouchListener().setDragCallback(new FloatMoveListener(this)));
    }

    public void addToWindow() {
        // The view is built once; later adds reuse the same view.
        if (view == null) {
            view = createView();
            onPrepare();
        }
        if (!visible) {
            // addView throws for a view that is already attached, so the visible flag guards it.
            windowManager.addView(view, layoutParams);
            visible = true;
        }
    }

    public void removeFromWindow() {
        if (visible) {
            // The flag is cleared before removeView, so a removal that throws still counts as
            // hidden.
            visible = false;
            windowManager.removeView(view);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isVisible() {
        return visible;
    }

    /** A view of the float's layout, by a bloc R id. */
    final View findView(int id) {
        // Valid only after addToWindow has built the view.
        return view.findViewById(ResUtils.id(activity, id));
    }

    /** A tap on the child calls the listener; a drag on it moves the whole float. */
    final void setClickListener(View child, View.OnClickListener listener) {
        // The offset listener moves the whole float even though the touch began on a child.
        child.setOnTouchListener(new FloatTouchListener(listener).setDragCallback(new FloatOffsetMoveListener(this)));
    }

    /** Called on every move of a drag, before the float moves. */
    void onDragStart(View dragView, int x, int y) {
    }

    /** Moves the float's top-left corner to x, y. */
    void updatePosition(View dragView, int x, int y) {
        layoutParams.x = x;
        layoutParams.y = y;
        // The view must be in the window when this is called.
        windowManager.updateViewLayout(view, layoutParams);
    }

    /** The finger lifted after a drag; the float's top-left corner is at x, y. */
    void onDragEnd(View releaseView, int x, int y) {
    }
}
