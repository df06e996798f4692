/*
 * Reports a failed account link in the shared public dialog layout. applyParams stores the server
 * message passed as error_msg. layoutWindow shows that message, or the generic failure text when
 * it is blank. Only one button is shown. The confirm text and the close image each get a listener
 * object built with this dialog, and AgreementText sets up the agreement line.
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
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;

import java.util.Map;

public class RelationFailedDialog extends BaseDialog implements View.OnClickListener {

    private TextView txtTitle;
    private ImageView closeImg;
    private TextView txtLeft;
    private TextView txtRight;
    private TextView txtContent;
    private TextView txtUserAgreement;

    /**
     * Set in applyParams and read only in layoutWindow.
     */
    private String errorMsg;

    public RelationFailedDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        this.txtTitle = (TextView) findView(R.id.txt_title);
        this.txtTitle.setText(getString(R.string.hg_str_relation_failed));
        this.txtTitle.setTextColor(this.getActivity()
                        .getResources()
                        .getColor(ResourceIds.getId(this.activity, R.color.hg_sdk_font_color_10)));
        this.closeImg = (ImageView) findView(R.id.img_close);
        this.txtLeft = (TextView) findView(R.id.txt_left);
        // The left button is set to GONE, so the shared layout shows a single confirm button.
        this.txtLeft.setVisibility(View.GONE);
        this.txtRight = (TextView) findView(R.id.txt_right);
        this.txtRight.setText(getString(R.string.hg_str_confirm));
        this.txtContent = (TextView) findView(R.id.txt_content);
        this.txtContent.setTextColor(
                this.activity
                        .getResources()
                        .getColor(ResourceIds.getId(this.activity, R.color.hg_sdk_font_color_3)));
        // The confirm button's color comes from a color resource id resolved through
        // ResourceIds.getId, as do the title and content colors above.
        this.txtRight.setTextColor(this.activity.getResources().getColor(ResourceIds.getId(this.activity, R.color.hg_sdk_font_color_12)));
        this.txtRight.setOnClickListener(new RelationFailedCloseListener(this));
        this.closeImg.setOnClickListener(new RelationFailedRetryListener(this));
        this.txtUserAgreement = (TextView) findView(R.id.txt_user_agreement);
        AgreementText.bindAgreement(this.activity, this.txtUserAgreement);

    }

    @Override
    public void applyParams(Map<String, Object> params) {
        super.applyParams(params);
        this.errorMsg = (String) params.get("error_msg");
    }

    @Override
    protected void layoutWindow() {
        super.layoutWindow();
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        logoParams.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(logoParams);
        // A non-blank message, such as the one RelationBindCallback received from the server,
        // replaces the default text; a blank one falls back to the generic relation-failed string.
        // txtContent must already have been found by initViews.
        if (!AgreementText.isBlankString(this.errorMsg)) {
            this.txtContent.setText(this.errorMsg);
        } else {
            this.txtContent.setText(this.getString(R.string.hg_str_relation_failed));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_public;
    }


    @Override
    public void onClick(View v) {
        // Only the agreement text is handled here; it opens ProtocolDialog as an overlay with
        // protocol_type 0.
        if (v == this.txtUserAgreement) {
            DialogManager.show(this.activity, ProtocolDialog.class, this.params()
                    .put("key_overlay", true)
                    .put("protocol_type", 0));
        }
    }

    @Override
    public void setContentView(View view) {
        // Content and window both fill the screen, so layoutWindow can center layout_root at the
        // dialog's size inside it.
        setContentView(view, new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }
}
