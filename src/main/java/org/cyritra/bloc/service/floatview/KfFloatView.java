package org.cyritra.bloc.service.floatview;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.cyritra.bloc.api.config.ApiAddress;
import org.cyritra.bloc.service.FloatService;
import org.cyritra.bloc.usercenter.MessageModuleManager;
import org.cyritra.bloc.usercenter.util.ScreenUtils;
import org.cyritra.bloc.utils.ResUtils;

/**
 * The round float over the game: "kefu" opens the customer-service page, "window" the community
 * forum in the float browser. A tap opens the page; a drag moves the float, and on release it
 * slides to the nearer side edge (its height kept on the screen) and its place is saved. Three
 * seconds after it is shown or dropped it fades. The red dot shows the module's message state
 * (key module + "pot", as AppUtils.reportSpot clears it).
 */
public class KfFloatView extends BaseFloat implements View.OnClickListener {
    /**
     * Milliseconds after a show or a drop before fadeToEdge runs.
     */
    static final long FADE_DELAY = 3000;
    static final float FADED_ALPHA = 0.5f;

    final String name;
    private final String module;
    /**
     * Message 0 on this handler is the pending fade. Each reschedule or drag drops the previous
     * one.
     */
    private final FloatMessageHandler fadeHandler = new FloatMessageHandler(this);
    private ValueAnimator snapAnimator;
    private View redDot;

    public KfFloatView(Activity activity, String name) {
        super(activity);
        this.name = name;
        this.module = moduleOf(name);
        // A saved place wins. On a first showing the float sits at x 0, a third of the way down
        // the screen.
        FloatService.FloatPosition position = FloatService.getOrCreate(activity).getPosition(name);
        if (position != null) {
            layoutParams.x = position.x;
            layoutParams.y = position.y;
        } else {
            layoutParams.y = ScreenUtils.getScreenHeight(activity) / 3;
        }
    }

    /** The module whose page the float opens, or null for an unknown float. */
    public static String moduleOf(String name) {
        if ("kefu".equals(name)) {
            return "kf";
        } else if ("window".equals(name)) {
            return "bbs";
        }
        return null;
    }

    @Override
    View createView() {
        View root = View.inflate(activity, ResUtils.id(activity, R.layout.bloc_sdk_hero_float_view), null);
        ImageView icon = (ImageView) root.findViewById(ResUtils.id(activity, R.id.blocHeroImgIcon));
        // The "window" float uses its own image; any other name gets the service icon.
        icon.setImageResource(ResUtils.id(activity, "window".equals(name)
                ? R.drawable.bloc_window_float_main : R.drawable.bloc_window_float_icon));
        // Kept for refreshRedDot, which needs createView to have run first.
        redDot = root.findViewById(ResUtils.id(activity, R.id.dot));
        return root;
    }

    @Override
    protected void onPrepare() {
        // Unlike the base class, a tap here calls onClick to open the page.
        view.setOnTouchListener(new FloatTouchListener(this).setDragCallback(new FloatMoveListener(this)));
    }

    @Override
    public void addToWindow() {
        super.addToWindow();
        // Runs on every add, so a float shown again picks up message changes and restarts its
        // fade.
        refreshRedDot();
        scheduleFade();
    }

    @Override
    public void removeFromWindow() {
        // Stops a pending fade and a running slide so that neither touches a removed view.
        fadeHandler.removeMessages(0);
        if (snapAnimator != null) {
            snapAnimator.cancel();
        }
        super.removeFromWindow();
    }

    /** Shows the red dot when MessageModuleManager has the module's message key set. */
    public void refreshRedDot() {
        // Needs the view to be built; redDot is null before the first addToWindow.
        boolean show = MessageModuleManager.getInstance(activity.getApplicationContext())
                .isModuleEnabled(module + "pot");
        redDot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if ("kf".equals(module)) {
            // The customer-service float opens kf/index.html under module "kf". Every other float
            // opens the forum URL under "window".
            BlocManager.showEntrance(activity, module, "kf/index.html");
        } else {
            BlocManager.showEntrance(activity, "window", ApiAddress.ADDRESS_PRODUCE_FORUM.getUrl());
        }
        // Opening the page clears its message key (AppUtils.reportSpot).
        if (view != null) {
            refreshRedDot();
        }
    }

    @Override
    void onDragStart(View dragView, int x, int y) {
        // Runs on each move of a drag, so the float stays fully opaque and no fade fires while it
        // is dragged.
        fadeHandler.removeMessages(0);
        if (snapAnimator != null) {
            snapAnimator.cancel();
        }
        view.setAlpha(1f);
    }

    @Override
    void onDragEnd(View releaseView, int x, int y) {
        FloatPoint target = snapTarget(x, y, view.getWidth(), view.getHeight(),
                ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity));
        // The target is saved rather than the drop point, so the next showing starts at the edge.
        FloatService.getOrCreate(activity).savePosition(name, (int) target.x, (int) target.y);
        // The slide starts from the current window place, where the drag left the float.
        snapAnimator = ValueAnimator.ofObject(new FloatPointEvaluator(),
                new FloatPoint(layoutParams.x, layoutParams.y), target);
        snapAnimator.addUpdateListener(new PositionAnimatorListener(this));
        snapAnimator.setDuration(200);
        snapAnimator.start();
        // The fade counts from the drop, not from the end of the 200 ms slide.
        scheduleFade();
    }

    /**
     * Where a float of width w and height h dropped with its top-left at x, y comes to rest on a
     * screen of screenWidth by screenHeight: at the left edge when its centre is on the left half,
     * else at the right edge; its top kept within the screen.
     */
    static FloatPoint snapTarget(int x, int y, int w, int h, int screenWidth, int screenHeight) {
        // Uses integer halves. On a screen 1080 wide, a float 120 wide at x 500 has its centre at
        // 560, which is not below 540, so it goes to x 960.
        float targetX = x + w / 2 < screenWidth / 2 ? 0 : screenWidth - w;
        // Clamped to 0..screenHeight-h. On a screen 1920 high with h 120, a drop at y 1900 rests
        // at 1800.
        float targetY = Math.max(0, Math.min(y, screenHeight - h));
        return new FloatPoint(targetX, targetY);
    }

    private void scheduleFade() {
        fadeHandler.removeMessages(0);
        fadeHandler.sendEmptyMessageDelayed(0, FADE_DELAY);
    }

    /** Fades the float resting at its edge. */
    final void fadeToEdge() {
        // A fade that arrives after removal leaves the view alone.
        if (visible) {
            view.setAlpha(FADED_ALPHA);
        }
    }

    /** A float position for the snap animation. */
    static class FloatPoint {
        final float x;
        final float y;

        FloatPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    private static class FloatPointEvaluator implements TypeEvaluator<FloatPoint> {
        @Override
        public FloatPoint evaluate(float fraction, FloatPoint start, FloatPoint end) {
            // Straight-line interpolation: fraction 0.5 from (0,300) to (960,300) gives (480,300).
            return new FloatPoint(start.x + fraction * (end.x - start.x), start.y + fraction * (end.y - start.y));
        }
    }
}
