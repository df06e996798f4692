/*
 * Base for full-screen page views that LayoutManager stacks inside one activity. The constructor
 * inflates a shared page frame into the view. LayoutManager.show then calls setParams and
 * initLayout, in that order. initLayout fills the frame's toolbar slot and content slot and then
 * calls the subclass hooks. Each instance reuses one loading dialog and one tracked toast.
 * progressWasShowing and the finish flag carry the state that LayoutManager's save, restore and
 * clean-up passes read.
 */
package com.misaza.global.ui.layout.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.misaza.global.OrderInfo;
import com.misaza.global.R;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.support.ResourceIds;
import com.misaza.global.ui.dialog.LoadingDialog;

import java.util.Map;

public abstract class BaseLayout extends LinearLayout implements LayoutLifecycle {
    public Activity activity;
    public OrderInfo orderInfo;
    private LinearLayout lay;
    private FrameLayout lay_header;
    private FrameLayout lay_content;
    private Map<String, Object> mParams;
    private ImageView mSXHHeadBack;
    private LoadingDialog mShowDialog;
    private Toast mToast;
    private TextView mTvSXHHeadTitle;
    private CharSequence title;
    /**
     * Set by finish(). LayoutManager drops layouts with this flag from its stacks, and showToast
     * does nothing once it is set.
     */
    private boolean finish = false;

    public BaseLayout(Activity context) {
        this(context, null);
    }

    public BaseLayout(Activity context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLayout(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Activity context) {
        this.activity = context;
        try {
            // Every resource id is passed through ResourceIds.getId with the activity before use.
            // An inflation exception is only printed, which leaves this view without the frame.
            View inflate = View.inflate(this.activity, ResourceIds.getId(this.activity, R.layout.hg_sdk_layout_pay_layout), null);
            if (inflate != null) {
                addView(inflate, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindToolbar(View toolbar) {
        this.mSXHHeadBack = (ImageView) toolbar.findViewById(ResourceIds.getId(this.activity, R.id.back));
        this.mTvSXHHeadTitle = (TextView) toolbar.findViewById(ResourceIds.getId(this.activity, R.id.title));
        // The back icon routes through this layout's onBackPressed, so a subclass override of back
        // handling also covers the icon.
        this.mSXHHeadBack.setOnClickListener(new BackClickListener(this));
    }

    /**
     * Returns null when the toolbar layout can't be inflated. initLayout then adds no header, and
     * setTitle has no view to write to.
     */
    private View getToolbar() {
        try {
            View inflate = View.inflate(this.activity, ResourceIds.getId(this.activity, getToolbarId()), null);
            if (inflate == null) {
                return inflate;
            }
            bindToolbar(inflate);
            return inflate;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * findView stores the requested id under the resolved id, which is the view's own id. For a
     * view fetched that way this returns the requested id. A missing tag, or one that is not a
     * number, gives 0.
     */
    public int getTagInt(View view) {
        Object tag = view.getTag(view.getId());
        if (tag == null) {
            return 0;
        }
        try {
            return Integer.parseInt("" + tag);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The dialog is built once and kept. On the first call msg is not applied; later calls set it
     * as the title. Listeners are cleared on every call so callbacks set by an earlier caller
     * don't fire. An exception is printed, and whatever dialog exists, possibly null, is returned.
     */
    public Dialog showProgress(CharSequence msg, boolean canCancel) {
        try {
            if (this.mShowDialog == null) {
                this.mShowDialog = new LoadingDialog(this.activity);
            } else {
                this.mShowDialog.setTitle(msg);
            }
            this.mShowDialog.setOnCancelListener(null);
            this.mShowDialog.setOnDismissListener(null);
            this.mShowDialog.setOnKeyListener(null);
            this.mShowDialog.setCancelable(canCancel);
            this.mShowDialog.setCanceledOnTouchOutside(false);
            this.mShowDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.mShowDialog;
    }

    public <T extends View> T findView(int id) {
        int result = ResourceIds.getId(this.activity, id);
        View view = super.findViewById(result);
        // Keep the requested id as a tag so getTagInt can read it back.
        view.setTag(result, Integer.valueOf(id));
        return (T) view;
    }

    /**
     * The cast is unchecked. A value stored under key with a type other than T fails only where
     * the caller uses it. A missing key, a null value or a null map all give defVal.
     */
    public <T> T getParam(String key, T defVal) {
        if (this.mParams == null) {
            return defVal;
        }
        Object o = this.mParams.get(key);
        return o == null ? defVal : (T) o;
    }

    protected abstract void onViewsReady();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Reports the error to LoginManager2 first. Then it closes every layout of the activity and
     * asks the activity to exit.
     */
    public void onError(int errorCode, String errorDesc) {
        LoginManager2.getInstance().notifyPayResult(errorCode, errorDesc);
        finishActivity();
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    public void showToast(CharSequence text) {
        showToast(text, 0);
    }

    public void showToast(CharSequence text, int duration) {
        showToast(text, duration, false);
    }

    /**
     * With persist true the toast is independent and never cancelled here. Otherwise the last
     * tracked toast is cancelled, so quick messages replace each other. Null or empty text is
     * ignored, and duration 0 is Toast.LENGTH_SHORT.
     */
    public void showToast(CharSequence text, int duration, boolean persist) {
        if (this.finish) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            Toast toast;
            if (persist) {
                toast = Toast.makeText(this.activity, text, duration);
            } else {
                if (this.mToast != null) {
                    this.mToast.cancel();
                }
                this.mToast = Toast.makeText(this.activity, text, duration);
                toast = this.mToast;
            }
            toast.show();
        }
    }

    public void showLayout(Class<? extends BaseLayout> clazz, Map<String, Object> params, boolean hideTop) {
        LayoutManager.show(this.activity, clazz, params, hideTop);
    }

    /**
     * Forwards getParams(), so the next layout receives only the order info under "data" and no
     * title.
     */
    protected void showLayout(Class<? extends BaseLayout> layoutClass, boolean hideTop) {
        showLayout(layoutClass, getParams(), hideTop);
    }

    /**
     * Must run before initLayout, which applies the title read here. A missing "key_title" gives
     * an empty title, and a missing "data" leaves orderInfo null.
     */
    public void setParams(Map<String, Object> params) {
        this.mParams = params;
        this.title = getParam("key_title", "");
        this.orderInfo = (OrderInfo) getParam("data");
    }

    public Dialog showProgress(CharSequence msg) {
        return showProgress(msg, false);
    }

    public CharSequence getText(int id) {
        return this.activity.getText(ResourceIds.getId(this.activity, id));
    }

    protected void onAfterInit() {
    }

    public <T> T getParam(String key) {
        return getParam(key, null);
    }

    public String getString(int id) {
        return this.activity.getString(ResourceIds.getId(this.activity, id));
    }

    public void onShown() {
    }

    /**
     * Pops the activity's topmost live layout and shows the next live one, or leaves the activity
     * if none remains. It always reports the key as handled.
     */
    @Override
    public boolean onBackPressed() {
        LayoutManager.onBackPressed(this.activity);
        return true;
    }

    /**
     * The frame's containers must be found before the toolbar and content are added to them.
     * onViewsReady and onAfterInit run last, so subclasses see a filled view tree with the title
     * set.
     */
    protected final void initLayout() {
        this.lay = (LinearLayout) findView(R.id.root);
        this.lay_header = (FrameLayout) findView(R.id.toolbar);
        this.lay_content = (FrameLayout) findView(R.id.contentview);
        View toolbar = getToolbar();
        if (toolbar != null) {
            this.lay_header.addView(toolbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        View content = getContentView();
        if (content != null) {
            this.lay_content.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        setTitle(title);
        onViewsReady();
        onAfterInit();
    }

    /**
     * Builds a new map with only orderInfo under "data". The next layout's setParams reads it back
     * from there.
     */
    public LayoutManager.ParamMap<String, Object> getParams() {
        return LayoutManager.newParams().add("data", orderInfo);
    }

    public Dialog showProgress() {
        return showProgress(null);
    }

    public View getContent() {
        return null;
    }

    /**
     * Inflates the subclass's getContentViewId layout. On failure it returns null and the content
     * slot stays empty.
     */
    protected View getContentView() {
        try {
            return View.inflate(this.activity, ResourceIds.getId(this.activity, getContentViewId()), null);
        } catch (Exception e) {
            return null;
        }
    }

    protected abstract int getContentViewId();

    public Dialog getShowProgress() {
        return this.mShowDialog;
    }

    protected int getToolbarId() {
        return R.layout.hg_sdk_layout_pay_toolbar;
    }

    /**
     * Clearing progressWasShowing keeps a later restoreProgress from reopening a dialog that was
     * closed on purpose. Dismiss errors are only printed.
     */
    public void hideProgress() {
        this.progressWasShowing = false;
        if (this.mShowDialog != null) {
            try {
                this.mShowDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void finishActivity() {
        LayoutManager.finish(this.activity);
    }

    /**
     * Set by saveProgressState and cleared by hideProgress. It is the only thing restoreProgress
     * checks.
     */
    private boolean progressWasShowing = false;

    @Override
    public void restoreProgress() {
        if (this.progressWasShowing && this.mShowDialog != null) {
            this.mShowDialog.dismiss();
            this.mShowDialog.show();
        }
    }

    @Override
    public void saveProgressState() {
        // Records whether the dialog exists and is on screen right now. False when it was never
        // created.
        this.progressWasShowing = this.mShowDialog != null && this.mShowDialog.isShowing();
    }

    @Override
    public void onSuspend() {
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public boolean isFinished() {
        return this.finish;
    }

    /**
     * Only sets the flag. LayoutManager.finishLayout follows it with saveProgressState and
     * onSuspend, and stack clean-ups remove the layout later.
     */
    @Override
    public void finish() {
        this.finish = true;
    }

    /**
     * Unlike finish(), this can also clear the flag, which lets clean-up passes treat the layout
     * as live again.
     */
    public void setFinish(boolean flag) {
        this.finish = flag;
    }

    protected void setTitle(int id) {
        setTitle(getText(id));
    }

    /**
     * Does nothing until bindToolbar has found the title view, for example when the toolbar failed
     * to inflate.
     */
    protected void setTitle(CharSequence str) {
        if (this.mTvSXHHeadTitle != null) {
            this.mTvSXHHeadTitle.setText(str);
        }
    }
}
