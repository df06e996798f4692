/*
 * Each dialog keeps its params map, its inflated content view, a lazily created LoadingDialog and
 * one Toast, and it closes through DialogManager. The finish flag only stops new loading dialogs
 * from showing. View and string lookups pass the given id through ResourceIds.getId before use,
 * and the size helpers take a share of the screen's shorter side.
 */
package com.misaza.global.ui.dialog.manger;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.misaza.global.support.ResourceIds;
import com.misaza.global.ui.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the dialogs DialogManager shows, the dialog counterpart of BaseLayout. DialogManager
 * builds it from its class, hands it the params (the apply hooks run), then builds the content
 * (getLayoutId, initViews, then the layout hooks), shows it and runs the shown hooks.
 */
public abstract class BaseDialog extends Dialog implements DialogWindow {
    /**
     * activity and hostActivity both start as the constructor's activity.
     */
    public Activity activity;
    public Activity hostActivity;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts empty, so getArg works before setParams. setParams replaces it only with a non-null
     * map.
     */
    private Map<String, Object> mParams = new HashMap<>();
    private View contentView;
    private LoadingDialog mLoading;
    private Toast mToast;
    /**
     * Set by finish() and never cleared. Once set, showLoading returns without showing anything.
     */
    private boolean finish = false;

    public BaseDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        this.hostActivity = activity;
        // Android requires requestWindowFeature before any content is set, so it runs here, before
        // initDialog calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background (color 0) lets the layout's own background and shape
        // show.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Touches outside do not close the dialog. The back key goes through onBackPressed to
        // DialogManager instead.
        setCanceledOnTouchOutside(false);
    }

    /** 0 means the dialog has no layout of its own. */
    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * A null map keeps the current one, which starts empty. The three hooks then run in order on
     * the same map instance, so changes one hook makes to it are seen by the next.
     */
    final void setParams(Map<String, Object> params) {
        if (params != null) {
            mParams = params;
        }
        applyParams(mParams);
        applyArguments(mParams);
        loadData(mParams);
    }

    /**
     * A layout id of 0 skips inflation, and findView then searches the dialog's own window. The
     * layout hooks run after initViews in the fixed order layoutWindow, applyLayoutParams,
     * setupLayoutParams.
     */
    final void initDialog() {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            // The layout id is resolved through ResourceIds.getId before inflating.
            contentView = View.inflate(activity, ResourceIds.getId(activity, layoutId), null);
            setContentView(contentView);
        }
        initViews();
        layoutWindow();
        applyLayoutParams();
        setupLayoutParams();
    }

    /**
     * This calls the class's own no-argument onCreate hook, not Dialog's onCreate(Bundle).
     * refreshBindState follows it.
     */
    final void onShown() {
        onCreate();
        refreshBindState();
    }

    // Param hooks: run with the params before the views are built.
    public void applyParams(Map<String, Object> params) {
    }

    public void applyArguments(Map<String, Object> params) {
    }

    public void loadData(Map<String, Object> params) {
    }

    // Layout hooks: run after initViews.
    protected void layoutWindow() {
    }

    protected void applyLayoutParams() {
    }

    protected void setupLayoutParams() {
    }

    // Shown hooks: run once the dialog shows.
    public void onCreate() {
    }

    public void refreshBindState() {
    }

    // Activity lifecycle, forwarded by DialogManager to the top dialog.
    public void onResume() {
    }

    public void resumeLoginWait() {
    }

    public void onPause() {
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public View getRootView() {
        // The window's decor view, or null when there is no window.
        return getWindow() == null ? null : getWindow().getDecorView();
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Returns the activity field, not hostActivity. The two hold the same activity unless one is
     * reassigned.
     */
    public Activity getHostActivity() {
        return activity;
    }

    /**
     * 90% of the shorter screen side, truncated. E.g. a 1080x2340 screen gives (int)(1080*0.9) =
     * 972 px in either orientation.
     */
    public int getDialogWidth() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.9d);
    }

    /**
     * 80% of the shorter side, truncated: 864 px for the same 1080x2340 screen.
     */
    public int getDialogHeight() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.8d);
    }

    public int getWidth() {
        return getDialogWidth();
    }

    public int getHeight() {
        return getDialogHeight();
    }

    /**
     * Searches the inflated content view when there is one, otherwise the dialog's window, and
     * returns null when the id is not found.
     */
    public View findView(int id) {
        int resolved = ResourceIds.getId(activity, id);
        return contentView != null ? contentView.findViewById(resolved) : findViewById(resolved);
    }

    public String getString(int id) {
        return activity.getString(ResourceIds.getId(activity, id));
    }

    /**
     * The raw value from the params map, or null when the key is absent or maps to null.
     */
    public Object getArg(String key) {
        return mParams.get(key);
    }

    /** A fresh params map that carries this dialog's "data" on. */
    public DialogManager.Params newParams() {
        // Only "data" is carried over, with whatever this dialog's params hold for it, possibly
        // null. All other params are left behind.
        return DialogManager.newParams().add("data", mParams.get("data"));
    }

    /**
     * getParams, getArgs and params all build a new Params on each call, not this dialog's own
     * map, so changes to the result do not reach getArg.
     */
    public DialogManager.Params getParams() {
        return newParams();
    }

    public DialogManager.Params getArgs() {
        return newParams();
    }

    public DialogManager.Params params() {
        return newParams();
    }

    public void showLoading() {
        showLoading(null, false, null);
    }

    /**
     * One LoadingDialog per BaseDialog is reused across calls, and each call resets its title,
     * cancel listener and cancelability. Exceptions thrown while showing, such as when the
     * activity's window is gone, are caught and printed.
     */
    public void showLoading(CharSequence msg, boolean cancelable, DialogInterface.OnCancelListener listener) {
        if (finish) {
            return;
        }
        try {
            if (mLoading == null) {
                mLoading = new LoadingDialog(activity);
            }
            mLoading.setTitle(msg);
            mLoading.setOnCancelListener(listener);
            mLoading.setCancelable(cancelable);
            mLoading.setCanceledOnTouchOutside(false);
            mLoading.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProgress(CharSequence msg, boolean cancelable, DialogInterface.OnCancelListener listener) {
        showLoading(msg, cancelable, listener);
    }

    /**
     * The cancel listener is cleared as the dialog is dismissed, so the reused loading dialog does
     * not keep an old caller's listener.
     */
    public void hideLoading() {
        if (mLoading != null) {
            try {
                mLoading.setOnCancelListener(null);
                mLoading.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null or empty text shows nothing. A toast this dialog is still showing is cancelled first,
     * so a new message replaces the old one instead of queuing behind it.
     */
    public void showToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public void showMessage(String text) {
        showToast(text);
    }

    public void showError(String text) {
        showToast(text);
    }

    /** Closes this dialog; the next live one shows, or the activity is left when none is left. */
    public void dismissDialog() {
        // Hands this dialog and its activity to DialogManager. closeDialog, goBack and the back
        // key all end here.
        DialogManager.dismissDialog(activity, this);
    }

    public void closeDialog() {
        dismissDialog();
    }

    public void goBack() {
        dismissDialog();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so Dialog's own cancel-on-back never runs and the close always goes
        // through DialogManager.
        dismissDialog();
    }

    public boolean isFinished() {
        return finish;
    }

    /**
     * Only sets the flag. The dialog stays showing until it is dismissed.
     */
    public void finish() {
        finish = true;
    }
}
