package com.misaza.global.ui.dialog.manger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Plain dialog outside DialogManager (loading, pay tip, pay channel choice); its window takes
 * getDialogWidth x getDialogHeight, 70% of the screen, once shown.
 */
public class BaseDialog2 extends Dialog {
    public Context context;
    public Activity activity;

    public BaseDialog2(Context context) {
        super(context);
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
    }

    public int getDialogWidth() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // E.g. a screen 1080 pixels wide gives 756; the cast drops any fraction.
        return (int) (dm.widthPixels * 0.7d);
    }

    public int getDialogHeight() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (dm.heightPixels * 0.7d);
    }

    @Override
    public void show() {
        super.show();
        // The size is set after super.show() on every show, and the metrics are read afresh each
        // time, so a rotation between shows picks up the new screen size.
        getWindow().setLayout(getDialogWidth(), getDialogHeight());
    }
}
