/*
 * Shows a top-centered banner over the current activity that slides in, follows the topmost SDK
 * dialog window, and slides out after a delay, with a button to switch account. showWindow adds
 * the view and animates it in. AutoLoginShowListener then runs AutoLoginUpdateTask every 500 ms
 * and posts AutoLoginHideTask at 1500 ms on the shared handler. AutoLoginHideListener removes the
 * view when hideWindow's slide-out ends. The static canShow flag is false from the slide-in, or a
 * failed show, until the view is removed.
 */
package com.misaza.global.ui.dialog;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.misaza.global.R;
import com.misaza.global.SDKManager;
import com.misaza.global.support.GlobalConfig;
import com.misaza.global.support.ResourceIds;
import com.misaza.global.support.SdkLog;
import com.misaza.global.ui.dialog.manger.DialogWindow;
import com.misaza.global.widget.fancybuttons.FancyButton;

public class AutoLoginFloat {
    public static boolean canShow = true;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    View rootView;
    /**
     * Handler() binds to the constructing thread's looper, so the banner has to be built on a
     * looper thread, normally the UI thread.
     */
    Handler handler = new Handler();
    DialogWindow currentDialog = null;
    Runnable hideTask = new AutoLoginHideTask(this);
    Runnable updateTask = new AutoLoginUpdateTask(this);
    Activity activity;
    private ImageView avatarView;
    private View contentView;

    public AutoLoginFloat() {
        activity = GlobalConfig.currentActivity;
        initView();
    }

    private <T extends View> T findView(View parent, int id) {
        return parent.findViewById(ResourceIds.getId(activity, id));
    }

    /**
     * Maps a login type to its drawable: 1 facebook, 2 google, 3 wechat, 4 twitter, and 0, 5 or
     * any other value the tourist icon. Resource errors leave the image unchanged.
     */
    public static void setIcon(ImageView img, int type) {
        try {
            Context context = img.getContext();
            int resId;
            switch (type) {
                case 1:
                    resId = ResourceIds.getId(context, R.drawable.hg_sdk_icon_facebook);
                    break;
                case 2:
                    resId = ResourceIds.getId(context, R.drawable.hg_sdk_icon_google);
                    break;
                case 3:
                    resId = ResourceIds.getId(context, R.drawable.hg_sdk_logo_wechat);
                    break;
                case 4:
                    resId = ResourceIds.getId(context, R.drawable.hg_sdk_icon_twitter);
                    break;
                case 5:
                    resId = ResourceIds.getId(context, R.drawable.hg_sdk_icon_tourist);
                    break;
                case 0:
                default:
                    resId = ResourceIds.getId(context, R.drawable.hg_sdk_icon_tourist);
                    break;
            }
            img.setImageResource(resId);
        } catch (Exception ignored) {

        }
    }

    /**
     * Cancels the update loop first, then slides the content up by the root's measured height over
     * 500 ms. AutoLoginHideListener removes the view when the animation ends. Nothing happens if
     * initView failed before it got a window manager.
     */
    final void hideWindow() {
        try {
            handler.removeCallbacks(updateTask);
            if (windowManager != null) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationY", 0f, -rootView.getMeasuredHeight());
                animator.setInterpolator(new DecelerateInterpolator());
                animator.setDuration(500);
                animator.addListener(new AutoLoginHideListener(this));
                animator.start();
            }
        } catch (Exception ex) {
        }
    }

    final void switchAccount() {
        hideWindow();
        SDKManager.switchAccount(activity);
    }

    private void initView() {
        try {
            Activity context = activity;
            rootView = View.inflate(context, ResourceIds.getId(context, R.layout.hg_sdk_dialog_auto_login), null);
            contentView = findView(rootView, R.id.layoutContent);
            avatarView = findView(rootView, R.id.imgHead);
            FancyButton btnContinue = findView(rootView, R.id.btnChange);
            btnContinue.setOnClickListener(new AutoLoginSwitchClickListener(this));
            windowManager = activity.getWindowManager();
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
            // NOT_TOUCH_MODAL together with NOT_FOCUSABLE lets touches outside the banner, and key
            // input, reach the windows below.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            layoutParams.x = 0;
            layoutParams.y = 0;
        } catch (Exception e) {
        }
    }

    public void showWindow() {
        try {
            // GlobalConfig.retryCount is used as the login type, so its value picks the icon.
            setIcon(avatarView, GlobalConfig.retryCount);
            // Measuring before attach gives a height to start the slide from, so the content
            // starts fully above its final spot.
            rootView.measure(0, 0);
            windowManager.addView(rootView, layoutParams);
            ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationY", -rootView.getMeasuredHeight(), 0f);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(500);
            animator.addListener(new AutoLoginShowListener(this));
            animator.start();
        } catch (Exception e) {
            // On failure the banner is marked unshowable, and the hide task is still posted after
            // 1500 ms.
            SdkLog.print("添加浮标出错");
            canShow = false;
            handler.postDelayed(hideTask, 1500);
        }
    }
}
