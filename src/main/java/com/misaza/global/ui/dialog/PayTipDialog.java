/*
 * Shows a pay tip dialog that sets up its own window in the constructor. The window has no title
 * and a transparent background, and its content is the pay tip layout resolved through
 * ResourceIds. The sure and cancel buttons go to PayTipCloseListener and PayTipBackListener. The
 * size is scaled down from BaseDialog2's values, and the back key dismisses it.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.support.ResourceIds;
import com.misaza.global.ui.dialog.manger.BaseDialog2;
import com.misaza.global.widget.fancybuttons.FancyButton;

public class PayTipDialog extends BaseDialog2 {
    private TextView message;
    private FancyButton sureButton;
    private FancyButton cancelButton;

    public PayTipDialog(Activity activity) {
        super(activity);
        // The window is set up in the constructor, so the views exist as soon as the dialog is
        // built. requestFeature has to come before setContentView, or Android throws.
        setupWindow();
    }

    private void setupWindow() {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(ResourceIds.getId(activity, R.layout.hg_sdk_dialog_pay_tip));
        initViews();
    }

    protected void initViews() {
        message=(TextView)findViewById(ResourceIds.getId(activity, R.id.message));
        sureButton=(FancyButton)findViewById(ResourceIds.getId(activity, R.id.btnSure));
        sureButton.setOnClickListener(new PayTipCloseListener(this));
        cancelButton=(FancyButton)findViewById(ResourceIds.getId(activity, R.id.btnCancle));
        cancelButton.setOnClickListener(new PayTipBackListener(this));
    }

    @Override
    public int getDialogWidth() {
        // The int cast truncates: a base width of 1001 gives 800, and a base height of 1001 gives
        // 700.
        return (int) (super.getDialogWidth() * 0.8);
    }

    @Override
    public int getDialogHeight() {
        return (int) (super.getDialogHeight() * 0.7);
    }

    @Override
    public void onBackPressed() {
        // Back dismisses the dialog without going through either button listener.
        dismiss();
    }
}
