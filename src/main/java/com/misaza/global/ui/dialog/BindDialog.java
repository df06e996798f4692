/*
 * Reminder dialog telling the user the account has no link yet. It is built on the shared public
 * layout, whose title, content and buttons are filled in from string and color resources. The left
 * button stores isPoint = 1 in preferences and closes every dialog, the right one opens
 * RelationDialog over this one, and the close icon is hidden. setContentView and setupLayoutParams
 * together make the window full-screen and center the root view at the dialog's size.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.support.AgreementText;
import com.misaza.global.support.ResourceIds;
import com.misaza.global.support.SpUtil;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;

/**
 * 绑定提醒
 */
public class BindDialog extends BaseDialog implements View.OnClickListener {
    private TextView titleText;
    private TextView contentText;
    private TextView leftButton;
    private TextView rightButton;
    private ImageView closeButton;
    private TextView userAgreementText;

    public BindDialog(Activity activity) {
        super(activity);
    }

    /**
     * Colors are resolved through ResourceIds.getId before getColor. The close icon keeps its
     * click listener even though it is set to GONE.
     */
    @Override
    protected void initViews() {

        titleText = (TextView) findView(R.id.txt_title);
        contentText = (TextView) findView(R.id.txt_content);
        contentText.setText(getString(R.string.hg_str_no_bind_tip));
        contentText.setTextColor(getActivity().getResources().getColor(ResourceIds.getId(hostActivity, R.color.hg_sdk_font_color_11)));

        titleText.setText(getString(R.string.hg_str_reminder));
        titleText.setTextColor(getActivity().getResources().getColor(ResourceIds.getId(hostActivity, R.color.hg_sdk_font_color_3)));

        closeButton = (ImageView) findView(R.id.img_close);
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(this);

        leftButton = (TextView) findView(R.id.txt_left);
        leftButton.setText(getString(R.string.hg_str_no_more_tips));
        leftButton.setTextColor(getActivity().getResources().getColor(ResourceIds.getId(hostActivity, R.color.hg_sdk_font_color_3)));
        leftButton.setOnClickListener(this);

        rightButton = (TextView) findView(R.id.txt_right);
        rightButton.setText(getString(R.string.hg_str_go_bind));
        rightButton.setTextColor(hostActivity.getResources().getColor(ResourceIds.getId(hostActivity, R.color.hg_sdk_font_color_12)));
        rightButton.setOnClickListener(this);

        userAgreementText = (TextView) findView(R.id.txt_user_agreement);
        AgreementText.bindAgreement(hostActivity, userAgreementText);
    }

    /**
     * The root view is given getWidth() by getHeight() and centered inside the window that
     * setContentView stretched to full screen.
     */
    @Override
    protected void setupLayoutParams() {
        super.setupLayoutParams();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getWidth(), getHeight());
        layoutParams.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_public;
    }

    @Override
    public void onClick(View v) {

        // Writes isPoint = 1 to preferences before closing every dialog of the host activity, so
        // the choice is stored apart from this dialog.
        if (v == leftButton) {
            SpUtil.putInt(hostActivity, "isPoint", 1);
            DialogManager.dismissAll(hostActivity);

        } else if (v == rightButton) {
            // Opens RelationDialog as an overlay with this dialog's params; the trailing true is
            // passed through to DialogManager unchanged.
            DialogManager.showDialog(hostActivity, RelationDialog.class, getParams().put("key_overlay", true), true);

        } else if (v == closeButton) {
            closeDialog();
        } else if (v == userAgreementText) {
            DialogManager.showDialog(hostActivity, ProtocolDialog.class, getParams().put("key_overlay", true));
        }
    }

    /**
     * Calls the two-argument overload, so this override does not recurse. The window is then
     * stretched to match its parent in both directions and centered, while the root view's own
     * size is left to setupLayoutParams.
     */
    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.CENTER;
        getWindow().setAttributes(attributes);
    }
}
