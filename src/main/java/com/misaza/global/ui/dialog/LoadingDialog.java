/*
 * A borderless, title-less loading dialog built from a layout with a radio group and an optional
 * title. show schedules LoadingAutoDismissTask on the handler after 500 ms when the radio group
 * was found. dismiss cancels that task. The title row is hidden whenever the given title is empty.
 */
package com.misaza.global.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.support.ResourceIds;
import com.misaza.global.ui.dialog.manger.BaseDialog2;

public class LoadingDialog extends BaseDialog2 {
    int selectedIndex = -1;
    int optionCount;
    Handler handler = new Handler();
    Runnable autoDismissTask = new LoadingAutoDismissTask(this);
    RadioGroup optionGroup;
    private TextView titleView;

    public LoadingDialog(Context context) {
        super(context);
        // The constructor passes a null title, so the title view starts hidden until setTitle is
        // called with text.
        initView(context, null);
    }

    private void initView(Context context, CharSequence title) {
        // requestFeature has to come before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent background removes the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        int layout = ResourceIds.getId(context, R.layout.hg_sdk_dialog_loading);
        setContentView(layout);
        setCanceledOnTouchOutside(false);

        optionGroup = findViewById(ResourceIds.getId(context, R.id.rdoGroup));
        optionGroup.setVisibility(View.VISIBLE);
        optionCount = optionGroup.getChildCount();
        titleView = (TextView) findViewById(ResourceIds.getId(context, R.id.txtTitle));
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removing the task stops a pending auto-dismiss from firing on a dialog that is already
        // closed.
        handler.removeCallbacks(autoDismissTask);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        if (optionGroup != null) {
            handler.postDelayed(autoDismissTask, 500);
        }
    }
}
