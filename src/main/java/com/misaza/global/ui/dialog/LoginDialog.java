/*
 * Shows a full-screen login dialog. Each channel button (tourist, Facebook, Google, WeChat,
 * Twitter) is hidden unless its boolean argument is true. A click first looks for a token saved by
 * an earlier login on that channel and, if one exists, sends it to the third-party login API. Only
 * when no token is stored does it start the channel's own login through ThirdController, with this
 * dialog as the listener. A successful non-tourist result is saved encrypted and exchanged with
 * the server, while a tourist result is handled here. loginPending and loginTimeoutTask cover the
 * return from an outside login: a resume with a login pending posts the task, and each listener
 * callback removes it.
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
import com.misaza.global.api.ApiConfig;
import com.misaza.global.feedback.OrderFeedback;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.response.AccountInfo;
import com.misaza.global.support.AgreementText;
import com.misaza.global.support.GlobalConfig;
import com.misaza.global.support.HttpUtil;
import com.misaza.global.support.SpUtil;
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

public class LoginDialog extends BaseDialog implements View.OnClickListener, OnLoginListener {

    private TextView helpButton;
    private TextView touristButton;
    private TextView facebookButton;
    private TextView googleButton;
    private TextView wechatButton;
    private TextView twitterButton;

    private TextView userAgreementText;

    /**
     * Visibility flags copied from the arguments; a false value hides the matching button in
     * initViews, so applyArguments must run before initViews.
     */
    private boolean qkLogin;
    private boolean fbLogin;
    private boolean googleLogin;
    private boolean wechatLogin;
    private boolean twitterLogin;

    /**
     * Set just before control passes to a channel login. onResume reads it once to arm the
     * timeout, and every login callback resets it.
     */
    boolean loginPending = false;

    public LoginDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_login;
    }

    @Override
    public void applyArguments(Map<String, Object> args) {
        super.applyArguments(args);
        // Each of these keys must hold a Boolean; if a key is missing, the null is unboxed and
        // throws NullPointerException.
        qkLogin = (boolean)args.get("qkLogin");
        fbLogin = (boolean)args.get("fbLogin");
        googleLogin = (boolean)args.get("googleLogin");
        wechatLogin = (boolean)args.get("wechatLogin");
        twitterLogin = (boolean)args.get("twitterLogin");
    }

    @Override
    protected void applyLayoutParams() {
        super.applyLayoutParams();
        // Sizes the inner box from BaseDialog's dimensions and centers it inside the window that
        // setContentView stretches to full screen.
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(params);
    }

    @Override
    protected void initViews() {
        helpButton = (TextView) findView(R.id.txt_help);
        userAgreementText = (TextView) findView(R.id.txt_user_agreement);
        AgreementText.bindAgreement(activity, userAgreementText);
        helpButton.setOnClickListener(this);

        touristButton = (TextView) findView(R.id.txt_tourist);
        touristButton.setOnClickListener(this);
        // A hidden button keeps its listener, but since it is GONE it can take no clicks.
        if (!qkLogin) touristButton.setVisibility(View.GONE);

        facebookButton = (TextView) findView(R.id.txt_facebook);
        facebookButton.setOnClickListener(this);
        if (!fbLogin) facebookButton.setVisibility(View.GONE);

        googleButton = (TextView) findView(R.id.txt_google);
        googleButton.setOnClickListener(this);
        if (!googleLogin) googleButton.setVisibility(View.GONE);

        wechatButton = (TextView) findView(R.id.txt_wechat);
        wechatButton.setOnClickListener(this);
        if (!wechatLogin) wechatButton.setVisibility(View.GONE);

        twitterButton = (TextView) findView(R.id.txt_twitter);
        twitterButton.setOnClickListener(this);
        if (!twitterLogin) twitterButton.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag first means a later resume with no new click does not post the timeout
        // again. The one-second delay lets a callback that arrives after the return remove the
        // task before it runs.
        if (loginPending) {
            loginPending = false;
            handler.postDelayed(loginTimeoutTask, 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with notifyDialogShow(true) in setContentView.
        LoginManager2.getInstance().notifyDialogShow(false);
    }

    @Override
    public void onBackPressed() {
        // disable
    }

    @Override
    public void onClick(View v) {
        if (v == helpButton) {
            DialogManager.show(activity, HelpSupportDialog.class, getArgs().putArg("key_overlay", true));
        } else if (v == touristButton) {
            // Every channel branch writes its own value here before clearStatus shows the loading
            // view.
            GlobalConfig.retryCount = 5;
            clearStatus();
            boolean loginSucceed = tryThirdLogin(ThirdChannel.TOURIST);
            // For the tourist, WeChat and Twitter branches, a sent cached-token request leaves the
            // loading view up until its callback.
            if (loginSucceed) return;
            loginPending = true;
            ThirdController.loginThird(activity, ThirdChannel.TOURIST, LoginDialog.this);
        } else if (v == facebookButton) {
            GlobalConfig.retryCount = 1;
            clearStatus();
            boolean loginSucceed = tryThirdLogin(ThirdChannel.FB);
            // In the Facebook and Google branches, the loading view is hidden as soon as the
            // cached-token request has been sent, without waiting for its response.
            if (loginSucceed) {
                hideLoading();
                return;
            }
            loginPending = true;
            // Only the Facebook login is started with getHostActivity(); the other channels pass
            // the activity field.
            ThirdController.loginThird(getHostActivity(), ThirdChannel.FB, LoginDialog.this);
        } else if (v == googleButton) {
            GlobalConfig.retryCount = 2;
            clearStatus();
            boolean loginSucceed = tryThirdLogin(ThirdChannel.GOOGLE);
            if (loginSucceed) {
                hideLoading();
                return;
            }
            loginPending = true;
            ThirdController.loginThird(activity, ThirdChannel.GOOGLE, LoginDialog.this);
        } else if (v == userAgreementText) {
            DialogManager.show(activity, ProtocolDialog.class,
                    getArgs().putArg("key_overlay", true).putArg("protocol_type", 0));
        } else if (v == wechatButton) {
            GlobalConfig.retryCount = 3;
            clearStatus();
            boolean loginSucceed = tryThirdLogin(ThirdChannel.WE_CHAT);
            if (loginSucceed) {
                return;
            }
            loginPending = true;
            ThirdController.loginThird(activity, ThirdChannel.WE_CHAT, LoginDialog.this);
        } else if (v == twitterButton) {
            GlobalConfig.retryCount = 4;
            clearStatus();
            boolean loginSucceed = tryThirdLogin(ThirdChannel.TWITTER);
            if (loginSucceed) {
                return;
            }
            loginPending = true;
            ThirdController.loginThird(activity, ThirdChannel.TWITTER, LoginDialog.this);
        }
    }

    @Override
    public void onLoginCancel(ThirdChannel thirdChannel) {
        // Each callback clears the pending flag and removes the timeout task, so the task cannot
        // run after a result has arrived.
        loginPending = false;
        handler.removeCallbacks(loginTimeoutTask);
        showToast(getString(R.string.hg_str_login_cancle));
        hideLoading();
    }

    @Override
    public void onLoginFailed(ThirdChannel thirdChannel, String message) {
        loginPending = false;
        handler.removeCallbacks(loginTimeoutTask);
        showToast(message);
        hideLoading();
    }

    @Override
    public void onLoginSucceed(ThirdChannel thirdChannel, LoginResult loginResult) {
        loginPending = false;
        handler.removeCallbacks(loginTimeoutTask);
        OrderFeedback.getInstance(activity).start();
        // A tourist result already carries an AccountInfo under the "login_result" extra. Other
        // channels return a token and an open id, which must be sent to the server.
        if (thirdChannel == ThirdChannel.TOURIST) {
            AccountInfo accountInfo = (AccountInfo) loginResult.getExtra("login_result");
            // Code 1 from a tourist login means no account is given; the server message is shown
            // in MoreTouristDialog, which replaces this dialog.
            if (accountInfo.getCode() == 1) {
                hideLoading();
                DialogManager.show(getHostActivity(), MoreTouristDialog.class,
                        getArgs().putArg("key_overlay", true).putArg("more_tourist",
                                accountInfo.getMsg()),
                        true);
            } else {
                accountInfo = (AccountInfo) loginResult.getExtra("login_result");
                String localSuid = accountInfo.getSuid();
                // Stores the suid under the game id. handleLoginResult reads that key later to
                // decide whether to offer SaveAccountDialog.
                SpUtil.putValue(activity, LoginManager2.getInstance().getGameId(), localSuid);
                accountInfo.setUserType(thirdChannel.getValueInt());
                handleLoginResult(accountInfo);
            }
        } else {
            JSONObject jsonObject = new JSONObject();
            // Copies every extra into JSON; an entry that put rejects is printed and skipped, and
            // the remaining entries are still copied.
            for (Map.Entry<String, Object> entry : loginResult.getExtra().entrySet()) {
                try {
                    jsonObject.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // For a channel whose value is 3, the keys are "hg.account.type.3",
            // "hg.account.type.3openid" and "hg.account.type.3extra", with no separator. These are
            // the exact keys tryThirdLogin reads on the next click.
            String prefix = "hg.account.type." + thirdChannel.getValueInt();
            SpUtil.putEncrypted(activity, prefix,
                    loginResult.getAccessToken());
            SpUtil.putEncrypted(activity, prefix + "openid",
                    loginResult.getOpenId());
            SpUtil.putEncrypted(activity, prefix + "extra",
                    jsonObject.toString());

            // Uses the same four request fields as tryThirdLogin, so a fresh login and a
            // cached-token login reach the server in the same shape.
            HashMap<String, Object> data = new HashMap<>();
            data.put("userType", thirdChannel.getValueInt());
            data.put("cToken", loginResult.getAccessToken());
            data.put("cUid", loginResult.getOpenId());
            data.put("extra", jsonObject.toString());
            // At this point the account holds only the user type; it goes to LoginResponseCallback
            // together with this dialog.
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.setUserType(thirdChannel.getValueInt());

            HttpUtil.send(this.getHostActivity(), ApiConfig.ApiPath.THIRD_LOGIN.getUrl(), data,
                    new LoginResponseCallback(this, accountInfo));
        }
    }

    @Override
    public void setContentView(View view) {
        // Content and window both fill the screen, so the centering done in applyLayoutParams sets
        // where the visible box sits.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
        LoginManager2.getInstance().notifyDialogShow(true);
    }

    /**
     * The same instance is posted in onResume and removed by the callbacks; removeCallbacks
     * matches only this object.
     */
    private Runnable loginTimeoutTask = new LoginDismissTask(this);

    /**
     * Records the account with LoginManager2, then branches. A non-tourist account with status 1,
     * when a suid is stored for the game id, opens SaveAccountDialog with its suid and token and
     * returns. Every other case shows the success toast and calls DialogManager.close.
     */
    void handleLoginResult(AccountInfo account) {
        hideLoading();
        LoginManager2.getInstance().setAccountInfo(account);
        if (account.getUserType() != ThirdChannel.TOURIST.getValueInt()) {
            if (account.getStatus() == 1) {
                String localSuid = SpUtil.getValue(activity, LoginManager2.getInstance().getGameId());
                if (!AgreementText.isEmptyText(localSuid)) {
                    DialogManager.show(getHostActivity(), SaveAccountDialog.class,
                            getArgs().putArg("key_overlay", true)
                                    .putArg("suid", account.getSuid())
                                    .putArg("accessToken", account.getAccessToken()),
                            true);
                    return;
                }
            }
        }
        showToast(getString(R.string.hg_str_login_succeed));

        DialogManager.close(activity);
    }

    /**
     * Before a channel login: the loading dialog covers the buttons until a callback or the resume
     * timeout hides it.
     */
    void clearStatus() {
        showLoading();
    }

    /** After a failed cached-token login: the buttons are usable again while the channel retries. */
    void restoreLoginButtons() {
        hideLoading();
    }

    /**
     * Returns true when an encrypted token is stored for the channel and the login request has
     * been sent; the true value says nothing about whether the login succeeds. Returns false when
     * the token is empty, and the caller then starts the channel login. The openid and extra
     * values are sent as read, even if empty.
     */
    private boolean tryThirdLogin(ThirdChannel channel) {
        String prefix = "hg.account.type." + channel.getValueInt();
        String token =  SpUtil.getEncrypted(activity, prefix);
        String openid =  SpUtil.getEncrypted(activity, prefix + "openid");
        String extra =  SpUtil.getEncrypted(activity, prefix + "extra");
        if (!AgreementText.isEmptyText(token)) {
            HashMap<String, Object> request = new HashMap<>();
            request.put("userType", channel.getValueInt());
            request.put("cToken", token);
            request.put("cUid", openid);
            request.put("extra", extra);
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.setUserType(channel.getValueInt());

            // The response goes to LoginThirdCallback, which is given this dialog, the account and
            // the channel.
            HttpUtil.send(this.getHostActivity(), ApiConfig.ApiPath.THIRD_LOGIN.getUrl(), request,
                    new LoginThirdCallback(this, accountInfo, channel));
            return true;
        }
        return false;
    }
}
