/*
 * Asks the user to accept the service agreements before login goes on. applyParams records the two
 * agreement URLs in LoginManager2 and uploads an MD5 of the app's signing certificate. The link
 * views open URLs read back from LoginManager2, and the accept view posts to the agreement
 * endpoint with an UpdateAgreementCallback. Backing out or cancelling reports login result -1 to
 * LoginManager2 and closes dialogs through DialogManager.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.api.ApiConfig;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.support.HttpUtil;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.widget.fancybuttons.CommonUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class ProtocolsDialog extends BaseDialog implements DialogInterface.OnCancelListener, View.OnClickListener {

    private TextView userAgreementTv;
    private TextView personnelAgreementTv;
    TextView ruleAgreementTv;
    private TextView acceptTv;
    String dialogType;
    int thirdType;

    public ProtocolsDialog(Activity activity) {
        super(activity);
    }

    /**
     * Hex-encodes the MD5 of src as lowercase text, two characters per byte, so the 16 digest
     * bytes give 32 characters. Each byte is masked with 255 so negative values become 0..255: -1
     * gives ff, and 10 gives a, which is padded to 0a. If MD5 is unavailable, the exception is
     * printed and an empty string is returned.
     */
    public static String md5Hex(byte[] src) {
        StringBuffer md5StrBuff = new StringBuffer();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(src);
            byte[] bytes = digest.digest();

            for (int i = 0; i < bytes.length; ++i) {
                if (Integer.toHexString(255 & bytes[i]).length() == 1) {
                    md5StrBuff.append("0").append(Integer.toHexString(255 & bytes[i]));
                } else {
                    md5StrBuff.append(Integer.toHexString(255 & bytes[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return md5StrBuff.toString();
    }

    /**
     * Sends the hash as smd5 to the init endpoint. Any exception thrown while sending is printed
     * and swallowed, so the dialog still opens.
     */
    private void uploadSignMd5(String sign) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("smd5", sign);
            HttpUtil.send(activity, ApiConfig.ApiPath.INIT.getUrl(), params, new UploadSignCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        userAgreementTv = (TextView) findView(R.id.user_agreement_tv);
        userAgreementTv.setOnClickListener(this);
        personnelAgreementTv = (TextView) findView(R.id.personnel_agreement_tv);
        personnelAgreementTv.setOnClickListener(this);
        ruleAgreementTv = (TextView) findView(R.id.rule_agreement_tv);
        ruleAgreementTv.setOnClickListener(this);
        // The third link is shown only when getRuleUrl() is non-empty, because onClick opens that
        // same value as its URL.
        if (!TextUtils.isEmpty(LoginManager2.getInstance().getRuleUrl())) {
            ruleAgreementTv.setVisibility(View.VISIBLE);
        }
        acceptTv = (TextView) findView(R.id.accept_tv);
        acceptTv.setOnClickListener(this);
    }

    @Override
    public void applyParams(Map<String, Object> params) {
        super.applyParams(params);
        this.dialogType = (String) params.get("type");
        // The value is unboxed from Object, so K_THIRD must be present as an Integer; a missing
        // key throws NullPointerException.
        this.thirdType = (int) params.get("K_THIRD");
        // onClick later opens these two stored values for the user and personnel agreement links,
        // so they must be set before either link is tapped.
        LoginManager2.getInstance().setSessionId(
                "https://www.publisher.example/TermofService.html"
        );
        LoginManager2.getInstance().setGameSession(
                "https://www.publisher.example/PrivacyPolicy.html"
        );
        // The signature hash is computed and uploaded each time params are applied, not just once
        // per process.
        uploadSignMd5(getSignMd5());
    }

    @Override
    protected void layoutWindow() {
        super.layoutWindow();
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        logoParams.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(logoParams);
        // Repeated here because the rule URL can become non-empty after initViews ran.
        if (!TextUtils.isEmpty(LoginManager2.getInstance().getRuleUrl())) {
            ruleAgreementTv.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_protocols;
    }

    /**
     * Hashes the first certificate returned under GET_SIGNATURES with md5Hex. If the package
     * lookup throws NameNotFoundException, the empty initial value is returned instead.
     */
    public String getSignMd5() {
        String sign = "";
        try {
            PackageInfo packageInfo = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), PackageManager.GET_SIGNATURES);
            sign = md5Hex(packageInfo.signatures[0].toByteArray());
            Log.d("HgSDK:", "getSignMd5Str: " + sign);
            return sign;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return sign;
        }
    }

    @Override
    public void onBackPressed() {
        // Result code -1 with null data goes to LoginManager2 before the dialogs are closed.
        LoginManager2.getInstance().notifyLoginResult(-1, null);
        DialogManager.close(activity);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling first sets HttpUtil's environment flag to true, then takes the same path as
        // the back button.
        HttpUtil.setEnvironment(activity, true);
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v == userAgreementTv) {
            CommonUtil.openUrl(this.activity, LoginManager2.getInstance().getSessionId());
        } else if (v == personnelAgreementTv) {
            CommonUtil.openUrl(this.activity, LoginManager2.getInstance().getGameSession());
        } else if (v == ruleAgreementTv) {
            CommonUtil.openUrl(this.activity, LoginManager2.getInstance().getRuleUrl());
        } else {
            // Taps on accept that fall inside the isFastClick(2) window are dropped, which stops
            // repeated taps from sending duplicate agreement requests.
            if (CommonUtil.isFastClick(2)) {
                return;
            }
            // This dialog is passed as the third argument to showLoading; it implements
            // OnCancelListener, whose onCancel ends the login with -1.
            showLoading(null, true, this);
            HashMap<String, Object> params = new HashMap<>();
            // The agreement update sends an empty parameter map; UpdateAgreementCallback receives
            // this dialog and handles the result.
            HttpUtil.send(activity, ApiConfig.ApiPath.UPDATE_AGREEMENT.getUrl(), params, new UpdateAgreementCallback(this));
        }
    }

    @Override
    public void setContentView(View view) {
        // Content and window are both forced to MATCH_PARENT and centered, so the fixed-size
        // layout_root set in layoutWindow sits in the middle of a full-screen window.
        setContentView(view, new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }
}
