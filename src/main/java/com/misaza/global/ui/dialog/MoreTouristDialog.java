/*
 * Shows a full-screen notice built on the shared public layout: it has a reminder title, the
 * message passed as "more_tourist", and a single right-hand button labeled close. The close icon
 * and left button are hidden. The close button is served by MoreTouristClickListener, not by
 * onClick. LoginDialog opens this dialog when a tourist login returns code 1.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.support.AgreementText;
import com.misaza.global.support.ResourceIds;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;

import java.util.Map;

public class MoreTouristDialog extends BaseDialog implements View.OnClickListener {

    private TextView titleText;
    private TextView contentText;
    private TextView closeButton;

    private TextView userAgreementText;

    /**
     * Read in applyArguments before initViews puts it into the content view; a missing argument
     * gives null, which TextView shows as empty text.
     */
    private String message;

    public MoreTouristDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_public;
    }

    @Override
    public void applyArguments(Map<String, Object> args) {
        super.applyArguments(args);
        message = (String) args.get("more_tourist");
    }

    @Override
    protected void applyLayoutParams() {
        super.applyLayoutParams();
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(params);
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findView(R.id.txt_title);
        titleText.setTextColor(activity.getResources().getColor(ResourceIds.getId(activity, R.color.hg_sdk_font_color_3)));

        contentText = (TextView) findView(R.id.txt_content);

        // Hiding the close icon and the left button leaves the right button as the only action.
        findView(R.id.img_close).setVisibility(View.GONE);
        findView(R.id.txt_left).setVisibility(View.GONE);
        titleText.setText(getString(R.string.hg_str_reminder));
        contentText.setText(message);

        closeButton = (TextView) findView(R.id.txt_right);
        closeButton.setText(getString(R.string.hg_str_close));
        closeButton.setTextColor(activity.getResources().getColor(ResourceIds.getId(activity, R.color.hg_sdk_font_color_12)));
        // Closing goes through its own listener, so onClick below never sees this button.
        closeButton.setOnClickListener(new MoreTouristClickListener(this));

        userAgreementText = (TextView) findView(R.id.txt_user_agreement);
        AgreementText.bindAgreement(activity, userAgreementText);
    }

    @Override
    public void onClick(View v) {
        // Handles only the agreement text, which opens ProtocolDialog with type 0 as an overlay.
        if (v == userAgreementText) {
            DialogManager.show(activity, ProtocolDialog.class,
                    getArgs().putArg("key_overlay", true).putArg("protocol_type", 0));
        }
    }

    @Override
    public void setContentView(View view) {
        // Fills the window with the content and makes the window itself full screen and centered,
        // as LoginDialog does.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
    }
}
