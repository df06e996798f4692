/*
 * Lets a logged-in user link the account to Facebook, Google, WeChat or Twitter. Tapping a
 * platform row marks a login as pending, shows loading and starts that platform's login through
 * ThirdController, with this dialog as listener. Activity results are forwarded back to
 * ThirdController. A successful platform login becomes a bind request, and its
 * RelationBindCallback hides the loading and opens the tip or failure dialog. Each login callback
 * clears loginPending and removes timeoutRunnable, so the pending-login task cannot fire after the
 * login has ended.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.api.ApiConfig;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.support.HttpUtil;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.ThirdController;
import com.misaza.global.third.domain.LoginResult;
import com.misaza.global.third.interfaces.OnLoginListener;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RelationDialog extends BaseDialog implements View.OnClickListener, OnLoginListener {

    private ImageView closeImg;
    private LinearLayout heroIdLayout;
    private LinearLayout fbLayout;
    private LinearLayout googleLayout;
    private LinearLayout wechatLayout;
    private LinearLayout twitterLayout;
    private TextView welcomeTxt;


    /**
     * True from a platform tap until a login callback or the next onResume clears it; onResume
     * uses it to decide whether to schedule timeoutRunnable.
     */
    private boolean loginPending = false;
    /**
     * Created with this dialog; posted on the BaseDialog handler in onResume and removed again by
     * each login callback.
     */
    private Runnable timeoutRunnable = new RelationDialogTask(this);

    public RelationDialog(Activity activity) {
        super(activity);
    }

    /**
     * Copies the platform's extra map into a JSON object, skipping any entry that throws
     * JSONException, and sends it as a string. accessToken carries the current account's token,
     * which arrives in the parameter named uid. cToken and cUid are the platform's token and open
     * id.
     */
    private void bindThirdAccount(int type, String uid, LoginResult loginResult) {
        JSONObject extra = new JSONObject();
        Set<Map.Entry<String, Object>> entrySet = loginResult.getExtra().entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            try {
                extra.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userType", type);
        params.put("accessToken", uid);
        params.put("cToken", loginResult.getAccessToken());
        params.put("cUid", loginResult.getOpenId());
        params.put("extra", extra.toString());
        HttpUtil.send(activity, ApiConfig.ApiPath.THIRD_BIND.getUrl(), params, new RelationBindCallback(this, type));
    }

    @Override
    protected void initViews() {
        closeImg = (ImageView) findView(R.id.img_close);
        closeImg.setOnClickListener(this);
        heroIdLayout = (LinearLayout) findView(R.id.layout_heroid);
        heroIdLayout.setOnClickListener(this);
        welcomeTxt = (TextView) findView(R.id.txt_welcome);
        // Tourists see the plain greeting and no hero-id row. Any other account type sees its uid
        // after the hero greeting, plus the row, which opens ProtocolDialog when tapped.
        if (LoginManager2.getInstance().getAccountInfo().getUserType() == ThirdChannel.TOURIST.getValueInt()) {
            this.welcomeTxt.setText(getString(R.string.hg_str_welcome_tourist));

            heroIdLayout.setVisibility(View.GONE);
        } else {
            this.welcomeTxt.setText(getString(R.string.hg_str_welcome_hero) + LoginManager2.getInstance().getAccountInfo().getUid());
            heroIdLayout.setVisibility(View.VISIBLE);
        }

        fbLayout = (LinearLayout) findView(R.id.layout_relate_fb);
        fbLayout.setOnClickListener(this);
        // Each platform row is hidden when LoginManager2 reports that platform's login as
        // disabled, so only enabled platforms can be tapped.
        if (!LoginManager2.getInstance().isFbLoginEnabled()) {
            fbLayout.setVisibility(View.GONE);
        }
        googleLayout = (LinearLayout) findView(R.id.layout_relate_google);
        googleLayout.setOnClickListener(this);
        if (!LoginManager2.getInstance().isGoogleLoginEnabled()) {
            googleLayout.setVisibility(View.GONE);
        }
        wechatLayout = (LinearLayout) findView(R.id.layout_relate_wechat);
        wechatLayout.setOnClickListener(this);
        if (!LoginManager2.getInstance().isWechatLoginEnabled()) {
            wechatLayout.setVisibility(View.GONE);
        }
        twitterLayout = (LinearLayout) findView(R.id.layout_relate_twitter);
        twitterLayout.setOnClickListener(this);
        if (!LoginManager2.getInstance().isTwitterLoginEnabled()) {
            twitterLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to ThirdController, which started the platform login with
        // this dialog as its listener.
        ThirdController.onActivityResult(activity, requestCode, resultCode, data);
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
        return R.layout.hg_sdk_dialog_relate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumed while a third-party login is still pending: run the pending-login task after a delay
        if (loginPending) {
            loginPending = false;
            handler.postDelayed(timeoutRunnable, 1000);

        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeImg) {
            DialogManager.close(this.activity);
        } else if (v == heroIdLayout) {
            DialogManager.show(this.activity, ProtocolDialog.class, this.params()
                    .put("key_overlay", true), true);
        } else if (v == this.fbLayout) {
            // Set before the login starts. If the platform screen pauses this activity and it
            // resumes before any callback, onResume schedules timeoutRunnable one second later.
            loginPending = true;
            showLoading();
            ThirdController.loginThird(this.activity, ThirdChannel.FB, this);
        } else if (v == this.googleLayout) {
            loginPending = true;
            showLoading();
            ThirdController.loginThird(this.getActivity(), ThirdChannel.GOOGLE, this);
        } else if (v == this.wechatLayout) {
            loginPending = true;
            showLoading();
            ThirdController.loginThird(this.getActivity(), ThirdChannel.WE_CHAT, this);
        } else if (v == this.twitterLayout) {
            loginPending = true;
            showLoading();
            ThirdController.loginThird(this.getActivity(), ThirdChannel.TWITTER, this);
        }
    }

    @Override
    public void onLoginCancel(ThirdChannel thirdChannel) {
        loginPending = false;
        // Removing the task stops an already scheduled post from running after the cancel.
        handler.removeCallbacks(timeoutRunnable);
        hideLoading();
        showToast(getString(R.string.hg_str_login_cancle));
    }

    @Override
    public void onLoginFailed(ThirdChannel thirdChannel, String message) {
        loginPending = false;
        handler.removeCallbacks(timeoutRunnable);
        hideLoading();
        showToast(message);
    }

    @Override
    public void onLoginSucceed(ThirdChannel thirdChannel, LoginResult loginResult) {
        loginPending = false;
        handler.removeCallbacks(timeoutRunnable);
        // Loading is left visible here because RelationBindCallback hides it when the bind request
        // finishes. The platform's int value becomes the request's userType.
        bindThirdAccount(thirdChannel.getValueInt(), LoginManager2.getInstance().getAccountInfo().getAccessToken(), loginResult);
    }
}
