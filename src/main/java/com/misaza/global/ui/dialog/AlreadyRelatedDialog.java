/*
 * Shows the signed-in account's link status with third-party login channels and lets the user link
 * another one. initViews hides each channel row whose login LoginManager2 reports as disabled.
 * refreshBindState sends the current account's token to the QUERY_BIND endpoint and hands the
 * reply to AlreadyRelatedCallback. Tapping a channel row sets loginPending, shows loading and
 * starts that channel's login with this dialog as the listener. On success, the channel's token
 * and id are posted to THIRD_BIND and the reply goes to AlreadyRelatedResponseCallback.
 * resumeLoginWait and the three login callbacks share loginPending and dismissTask to decide
 * whether a delayed dismiss runs.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已关联账号
 */
public class AlreadyRelatedDialog extends BaseDialog implements View.OnClickListener, OnLoginListener {
    private ImageView closeButton;
    TextView titleText;
    /* 绑定界面中，HeroID的线性布局 */
    LinearLayout heroIdLayout;
    /* 绑定界面中，FB的线性布局 */
    LinearLayout facebookLayout;
    /* 绑定界面中，google的线性布局 */
    LinearLayout googleLayout;
    /* 绑定界面中，wechat的线性布局 */
    LinearLayout wechatLayout;
    /* 绑定界面中，Twitter的线性布局 */
    LinearLayout twitterLayout;
    /* 绑定界面中，FB的状态显示 */
    TextView facebookRelationText;
    /* 绑定界面中，Google的状态显示 */
    TextView googleRelationText;
    /* 绑定界面中，微信的状态显示 */
    TextView wechatRelationText;
    /* 绑定界面中，Twitter的状态显示 */
    TextView twitterRelationText;
    /* 绑定界面中，FB的昵称显示 */
    TextView facebookNickText;
    /* 绑定界面中，Google的昵称显示 */
    TextView googleNickText;
    /* 绑定界面中，微信的昵称显示 */
    TextView wechatNickText;
    /* 绑定界面中，Twitter的昵称显示 */
    TextView twitterNickText;

    /* 第三方登录进行中 */
    private boolean loginPending = false;
    /**
     * Posted by resumeLoginWait with a 1000 ms delay and removed by each of the three login
     * callbacks, so it runs only if none of them arrives inside that delay.
     */
    private Runnable dismissTask = new AlreadyRelatedDismissTask(this);

    public AlreadyRelatedDialog(Activity context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_already_relate;
    }

    /**
     * A channel's row is set to GONE rather than INVISIBLE when its login is switched off, so the
     * remaining rows close up. Its status and nickname views are still looked up either way.
     */
    @Override
    protected void initViews() {
        closeButton = (ImageView) findView(R.id.img_close);
        closeButton.setOnClickListener(this);

        titleText = (TextView) findView(R.id.txt_title);

        heroIdLayout = (LinearLayout) findView(R.id.layout_heroid);
        heroIdLayout.setOnClickListener(this);

        facebookRelationText = (TextView) findView(R.id.txt_isRelation_fb);

        facebookNickText = (TextView) findView(R.id.txt_fb_nick);
        facebookLayout = (LinearLayout) findView(R.id.layout_relate_fb);
        if (!LoginManager2.getInstance().isFbLoginEnabled()) {
            facebookLayout.setVisibility(View.GONE);
        }

        googleRelationText = (TextView) findView(R.id.txt_isRelation_google);

        googleNickText = (TextView) findView(R.id.txt_google_nick);
        googleLayout = (LinearLayout) findView(R.id.layout_relate_google);
        if (!LoginManager2.getInstance().isGoogleLoginEnabled()) {
            googleLayout.setVisibility(View.GONE);
        }

        wechatRelationText = (TextView) findView(R.id.txt_isRelation_wechat);
        wechatNickText = (TextView) findView(R.id.txt_wechat_nick);
        wechatLayout = (LinearLayout) findView(R.id.layout_relate_wechat);
        if (!LoginManager2.getInstance().isWechatLoginEnabled()) {
            wechatLayout.setVisibility(View.GONE);
        }

        twitterRelationText = (TextView) findView(R.id.txt_isRelation_twitter);
        twitterNickText = (TextView) findView(R.id.txt_twitter_nick);
        twitterLayout = (LinearLayout) findView(R.id.layout_relate_twitter);
        if (!LoginManager2.getInstance().isTwitterLoginEnabled()) {
            twitterLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupLayoutParams() {
        super.setupLayoutParams();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getWidth(), getHeight());
        layoutParams.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(layoutParams);
    }

    /**
     * Skips the query when LoginManager2 has no account info. Otherwise the status arrives
     * asynchronously through AlreadyRelatedCallback, with loading shown by queryBindStatus.
     */
    @Override
    public void refreshBindState() {
        super.refreshBindState();
        if (LoginManager2.getInstance().getAccountInfo() != null) {
            queryBindStatus(LoginManager2.getInstance().getAccountInfo().getAccessToken());
        }
    }

    /**
     * If a channel login was started and no callback has cleared loginPending yet, the flag is
     * cleared and dismissTask is queued 1000 ms later. Clearing the flag first means a second
     * resume does not queue the task twice, and a login callback arriving inside the delay removes
     * it.
     */
    @Override
    public void resumeLoginWait() {
        super.resumeLoginWait();
        if (loginPending) {
            loginPending = false;
            handler.postDelayed(dismissTask, 1000);
        }
    }

    /**
     * loginPending is set before each login starts, so a resume while the external login is still
     * open is recognised by resumeLoginWait.
     */
    @Override
    public void onClick(View v) {

        if (v == closeButton) {
            onBackPressed();
        } else if (v == heroIdLayout) {
            // Opens ProtocolDialog as an overlay with protocol_type 1, passing on this dialog's
            // params.
            DialogManager.showDialog(hostActivity, ProtocolDialog.class, getParams().put("key_overlay", true).put("protocol_type", 1));
        } else if (v == facebookLayout) {
            loginPending = true;
            showLoading();
            ThirdController.loginThird(getActivity(), ThirdChannel.FB, this);
        } else if (v == googleLayout) {
            loginPending = true;
            showLoading();
            ThirdController.loginThird(hostActivity, ThirdChannel.GOOGLE, this);
        } else if (v == wechatLayout) {
            loginPending = true;
            showLoading();
            ThirdController.loginThird(hostActivity, ThirdChannel.WE_CHAT, this);
        } else if (v == twitterLayout) {
            loginPending = true;
            showLoading();
            ThirdController.loginThird(hostActivity, ThirdChannel.TWITTER, this);
        }
    }

    /**
     * The token passed in is the signed-in account's access token, sent under the key accessToken.
     */
    private void queryBindStatus(String thirdCToken) {
        showLoading();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("accessToken", thirdCToken);
        HttpUtil.send(hostActivity, ApiConfig.ApiPath.QUERY_BIND.getUrl(), params, new AlreadyRelatedCallback(this));
    }

    /**
     * Cancel and failure both reset the pending flag, drop any queued dismiss and hide loading
     * before showing a message, so the dialog stays open for another try.
     */
    @Override
    public void onLoginCancel(ThirdChannel channel) {
        loginPending = false;
        handler.removeCallbacks(dismissTask);
        hideLoading();
        showMessage(getString(R.string.hg_str_login_cancle));
    }

    @Override
    public void onLoginFailed(ThirdChannel channel, String error) {
        loginPending = false;
        handler.removeCallbacks(dismissTask);
        hideLoading();
        showMessage(error);
    }

    /**
     * Unlike cancel and failure, this path leaves loading visible because a bind request follows.
     * It expects getAccountInfo() to be non-null; a null here throws before anything is sent.
     */
    @Override
    public void onLoginSucceed(ThirdChannel channel, LoginResult loginResult) {
        loginPending = false;
        handler.removeCallbacks(dismissTask);
        bindThirdAccount(channel.getValueInt(), LoginManager2.getInstance().getAccountInfo().getAccessToken(), loginResult);
    }

    /**
     * Combines two identities in one request. accessToken names this SDK account, while cToken and
     * cUid come from the channel login. userType is the channel's integer value, which
     * AlreadyRelatedResponseCallback also receives.
     */
    private void bindThirdAccount(int thirdAccountType, String accessToken, LoginResult loginResult) {
        JSONObject extra = new JSONObject();
        Map<String, Object> extraMaps = loginResult.getExtra();
        // loginResult.getExtra() must not be null. An entry JSONObject rejects, such as a NaN or
        // infinite number, is printed and skipped, so the other entries are still sent.
        for (Map.Entry<String, Object> entry : extraMaps.entrySet()) {
            try {
                extra.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userType", thirdAccountType);
        params.put("accessToken", accessToken);
        params.put("cToken", loginResult.getAccessToken());
        params.put("cUid", loginResult.getOpenId());
        // extra travels as a JSON string; for example, a map {a=1} is sent as {"a":1}.
        params.put("extra", extra.toString());
        HttpUtil.send(hostActivity, ApiConfig.ApiPath.THIRD_BIND.getUrl(), params, new AlreadyRelatedResponseCallback(this, thirdAccountType));
    }
}
