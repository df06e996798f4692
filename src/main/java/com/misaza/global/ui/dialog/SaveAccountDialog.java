/*
 * Prompts a tourist to save the account by linking it, in the shared public dialog layout. The
 * left button dismisses the prompt. The right button shows loading and sends a tourist-bind
 * request with the SpUtil value stored under the game id and the current access token.
 * SaveAccountResponseCallback handles that request, with AccountInfo as the response type. The
 * agreement text opens ProtocolDialog as an overlay when its click reaches onClick.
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
import com.misaza.global.api.ApiConfig;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.response.AccountInfo;
import com.misaza.global.support.AgreementText;
import com.misaza.global.support.HttpUtil;
import com.misaza.global.support.ResourceIds;
import com.misaza.global.support.SpUtil;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;

import java.util.HashMap;

public class SaveAccountDialog extends BaseDialog implements View.OnClickListener {

    private TextView txtTitle;
    private ImageView closeImg;
    private TextView txtLeft;
    private TextView txtRight;
    private TextView txtContent;
    private TextView txtUserAgreement;

    public SaveAccountDialog(Activity activity) {
        super(activity);
    }

    /**
     * suid is sent as the suid field. The parameter named uid holds the access token and is sent
     * as accessToken.
     */
    private void bindTourist(String suid, String uid) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("suid", suid);
        params.put("accessToken", uid);
        HttpUtil.send(getActivity(), ApiConfig.ApiPath.TOURIST_BIND.getUrl(), params, new SaveAccountResponseCallback(this, AccountInfo.class));
    }


    @Override
    protected void initViews() {
        this.txtTitle = (TextView) findView(R.id.txt_title);
        this.txtContent = (TextView) findView(R.id.txt_content);
        this.txtContent.setText(this.getString(R.string.hg_str_save_content));
        this.txtTitle.setText(this.getString(R.string.hg_str_save_account));
        this.txtTitle.setTextColor(this.getActivity()
                        .getResources()
                        .getColor(ResourceIds.getId(this.activity, R.color.hg_sdk_font_color_8)));
        this.closeImg = (ImageView) findView(R.id.img_close);
        this.closeImg.setOnClickListener(this);
        // The close image still has this dialog as listener but is hidden; its branch in onClick
        // runs only if the image becomes visible again.
        this.closeImg.setVisibility(View.GONE);
        this.txtLeft = (TextView) findView(R.id.txt_left);
        this.txtLeft.setText(getString(R.string.hg_str_new_game));
        this.txtLeft.setOnClickListener(this);
        this.txtLeft.setTextColor(this.getActivity().getResources().getColor(ResourceIds.getId(this.activity,
                R.color.hg_sdk_font_color_8)));
        this.txtLeft.setOnClickListener(this);
        this.txtRight = (TextView) findView(R.id.txt_right);
        // The right button reuses the relate prompt text that the relation rows show.
        this.txtRight.setText(getString(R.string.hg_str_relation));
        this.txtRight.setOnClickListener(this);
        this.txtRight.setTextColor(this.activity.getResources().getColor(ResourceIds.getId(this.activity, R.color.hg_sdk_font_color_12)));
        this.txtRight.setOnClickListener(this);
        this.txtUserAgreement = (TextView) findView(R.id.txt_user_agreement);
        AgreementText.bindAgreement(this.activity, this.txtUserAgreement);
    }

    @Override
    protected void layoutWindow() {
        super.layoutWindow();
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        logoParams.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(logoParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_public;
    }

    @Override
    public void onClick(View v) {
        if (v == this.txtLeft) {
            // Declining only dismisses this dialog; unlike the close image, it does not call
            // DialogManager.close.
            dismissDialog();
        } else if (v == this.txtRight) {
            showLoading();
            // The suid is read with the game id as key, the same key that RelationBindCallback
            // passes to SpUtil.clearKeys after a successful third-party bind.
            bindTourist(SpUtil.getValue(activity, LoginManager2.getInstance().getGameId()), LoginManager2.getInstance().getAccountInfo().getAccessToken());
        } else if (v == this.closeImg) {
            DialogManager.close(this.activity);
        } else if (v == this.txtUserAgreement) {
            DialogManager.show(this.activity, ProtocolDialog.class, this.params()
                    .put("key_overlay", true));
        }
    }

    @Override
    public void setContentView(View view) {
        // Content and window both fill the screen, so the fixed-size layout_root from layoutWindow
        // sits centered inside it.
        setContentView(view, new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }
}
