/*
 * Help and support screen with a fixed version label, an agreement link and up to three contact
 * rows whose texts come from LoginManager2. Each row is hidden when its value is blank. The phone
 * row dials its value and the fans row opens its value as a URI, while the email row has no click
 * handling here. The back icon returns through goBack, and the agreement text opens ProtocolDialog
 * as an overlay.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.support.AgreementText;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;

/**
 * 帮助与支持
 */
public class HelpSupportDialog extends BaseDialog implements View.OnClickListener {
    private ImageView backButton;
    private TextView userAgreementText;
    private LinearLayout phoneLayout;
    private LinearLayout emailLayout;
    private LinearLayout fansLayout;
    private TextView phoneText, emailText, fbPageText;

    public HelpSupportDialog(Activity activity) {
        super(activity);
    }

    /**
     * Row texts are set even for hidden rows, so visibility alone decides what shows. The phone,
     * email and fans rows take getUid(), getToken() and getAvatarUrl() respectively, and the click
     * handlers read the same getters again.
     */
    @Override
    protected void initViews() {
        TextView versionCodeText = (TextView) findView(R.id.txt_version_code);
        versionCodeText.setText("v1.2.5");

        backButton = (ImageView) findView(R.id.img_back);
        userAgreementText = (TextView) findView(R.id.txt_user_agreement);
        AgreementText.bindAgreement(hostActivity, userAgreementText);
        backButton.setOnClickListener(this);
        phoneText = (TextView) findView(R.id.txt_custom_phone);
        emailText = (TextView) findView(R.id.txt_custom_email);
        fbPageText = (TextView) findView(R.id.txt_fb_page);
        phoneLayout = (LinearLayout) findView(R.id.layout_phone);
        phoneLayout.setOnClickListener(this);
        emailLayout = (LinearLayout) findView(R.id.layout_email);
        fansLayout = (LinearLayout) findView(R.id.layout_fans);
        fansLayout.setOnClickListener(this);

        // A row is hidden when AgreementText.isBlankString reports its value as blank.
        if (AgreementText.isBlankString(LoginManager2.getInstance().getUid())) {
            phoneLayout.setVisibility(View.GONE);
        }
        if (AgreementText.isBlankString(LoginManager2.getInstance().getToken())) {
            emailLayout.setVisibility(View.GONE);
        }
        if (AgreementText.isBlankString(LoginManager2.getInstance().getAvatarUrl())) {
            fansLayout.setVisibility(View.GONE);
        }
        phoneText.setText(LoginManager2.getInstance().getUid());
        emailText.setText(LoginManager2.getInstance().getToken());
        fbPageText.setText(LoginManager2.getInstance().getAvatarUrl());
    }

    @Override
    protected void setupLayoutParams() {
        super.setupLayoutParams();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getWidth(), getHeight());
        layoutParams.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_help_support;
    }

    @Override
    public void onClick(View v) {

        if (v == backButton) {
            goBack();
        } else if (v == userAgreementText) {
            // protocol_type is 0 here, whereas the link-status dialog opens the same dialog with
            // 1.
            DialogManager.showDialog(
                hostActivity,
                ProtocolDialog.class,
                getParams().put("key_overlay", true).put("protocol_type", 0)
            );
        } else if (v == phoneLayout) {
            // ACTION_CALL places the call directly instead of opening the dialer. Any exception,
            // such as a missing call permission or no activity to handle the intent, is only
            // printed, so the tap then has no visible effect.
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + LoginManager2.getInstance().getUid()));
                hostActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == fansLayout) {
            // The stored value is parsed as a URI and opened with ACTION_VIEW. A URI that no
            // activity can handle throws ActivityNotFoundException, which is caught and printed.
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(LoginManager2.getInstance().getAvatarUrl()));
                hostActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same full-screen window setup as BindDialog; calling the two-argument overload keeps this
     * method from recursing.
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
