/*
 * Google channel for the SDK: it signs a user in by getting an OAuth token for a Google account on
 * the device, and it sells one item through in-app billing. Login runs login → selectGoogleAccount
 * → requestAccountToken → GetAuthToken. The account picker and the consent screen return through
 * onActivityResult, matched by request code, before the token reaches mOnLoginListener. Payment
 * runs pay → startSetup → setupResult → onQueryResult → tryPay → onPayResult → tryConsume →
 * onPayConsumeResult, and each step is a BillingHelper callback. The purchase screen's result must
 * be passed in through onActivityResult with PAY_REQUEST_CODE. The listeners, mOrderResult and
 * mHelper are fields shared by these steps, so a new pay or login call replaces what earlier,
 * unfinished flows report to.
 */
package com.misaza.global.third;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.store.billing.util.BillingHelper;
import com.store.billing.util.BillingResult;
import com.store.billing.util.Inventory;
import com.store.billing.util.Purchase;
import com.store.billing.util.SkuDetails;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.misaza.global.R;
import com.misaza.global.response.PayOrderRequest;
import com.misaza.global.support.ResourceIds;
import com.misaza.global.support.SdkLog;
import com.misaza.global.third.domain.LoginResult;
import com.misaza.global.third.domain.PayResult;
import com.misaza.global.third.interfaces.OnLoginListener;
import com.misaza.global.third.interfaces.OnPayListener;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ThirdGoogle extends BaseThird {
    static final String TAG = ThirdGoogle.class.getName();

    /**
     * Static, so the key set by the latest pay call is shared by every instance; pay fills it from
     * the order's extra params before BillingHelper is built.
     */
    private static String mAppKey = "";
    /**
     * These request codes tell onActivityResult which flow a result belongs to: the account
     * picker, the consent screen, the Play Services error dialog or the purchase screen.
     */
    private static final int ACCOUNT_REQUEST_CODE = 1004;
    private static final int AUTH_REQUEST_CODE = 1003;
    private static final int AVAILABLE_REQUEST_CODE = 1005;
    private static final int PAY_REQUEST_CODE = 2014;
    //请求用户获取到User邮箱的权限
    private static final String URL_GOOGLE_OAUTH = " https://www.googleapis.com/auth/userinfo.email";

    /**
     * Set by login and read by every login callback; until login is first called it is null, and
     * results that arrive earlier are not reported.
     */
    private OnLoginListener mOnLoginListener;
    //google+用户授权认证
    GoogleApiClient mGoogleApiClient;
    /**
     * Created anew by each startSetup; onActivityResult forwards purchase results only while it is
     * non-null.
     */
    private BillingHelper mHelper;
    OnPayListener mOnPayListener;
    /**
     * The current pay call's order: its goods id is the SKU queried and bought, and its callback
     * URL is sent as the developer payload and checked again when the purchase returns.
     */
    PayOrderRequest mOrderResult;

    public ThirdGoogle(Activity activity) {
        super(activity);
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.GOOGLE;
    }

    @Override
    void init(Map<String, Object> objectMap) {
        // The client is built here but not connected; within this class connect is called only
        // after an account or consent result, or to recover a suspended connection.
        mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle connectionHint) {
                        SdkLog.info(TAG, "GoogleApiClient onConnected");
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        // A suspended client reconnects only while onDestroy has not cleared the
                        // field.
                        if (mGoogleApiClient != null) {
                            mGoogleApiClient.connect();
                        }
                    }
                })
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .build();
    }

    @Override
    public boolean isSessionValid() {
        return false;
    }

    @Override
    public void login(OnLoginListener listener) {
        // Stored before the check so the failure below and every later login callback reach this
        // listener.
        mOnLoginListener = listener;

        //检查google play service 是否可用
        if (!isGooglePlayServicesAvailable(mActivity)) {
            mOnLoginListener.onLoginFailed(ThirdChannel.GOOGLE, mActivity.getString(ResourceIds.getId(mActivity, R.string.hg_str_google_service_not_available)));
            return;
        }
        //正式执行登录（授权）操作
        selectGoogleAccount();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Account-picker results are handled only when Play Services is usable; otherwise
            // control falls to the else branch, where a picker result matches no case and is
            // ignored.
            if (isGooglePlayServicesAvailable(mActivity) && requestCode == ACCOUNT_REQUEST_CODE) {
                if (resultCode == Activity.RESULT_OK) {
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        // A null name is skipped here, and requestAccountToken also returns on an
                        // empty name, so neither case produces a callback.
                        requestAccountToken(accountName);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // With no listener the cancel is not reported, and control drops to the
                    // reconnect below.
                    if (mOnLoginListener != null) {
                        mOnLoginListener.onLoginCancel(getChannel());
                        return;
                    }
                }

                //reconnect the api client if it is idle
                if (mGoogleApiClient != null && !mGoogleApiClient.isConnecting()) {
                    mGoogleApiClient.connect();
                }
            } else {
                // Purchase results are routed before any Play Services check, so BillingHelper
                // receives them whatever the service state and can call the listener set in
                // tryPay.
                if (requestCode == PAY_REQUEST_CODE) {
                    if (mHelper != null)
                        mHelper.handleActivityResult(requestCode, resultCode, data);
                } else if (isGooglePlayServicesAvailable(mActivity)) {
                    if (requestCode == AUTH_REQUEST_CODE) {
                        // An approved consent screen restarts the token request for the returned
                        // account name, so GetAuthToken runs again for that account.
                        if (resultCode == Activity.RESULT_OK) {
                            String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                            if (accountName != null) {
                                requestAccountToken(accountName);
                            }
                        } else if (resultCode == Activity.RESULT_CANCELED) {
                            // A consent screen left without an answer returns no intent.
                            String errMessage = data == null ? null : data.getStringExtra(AccountManager.KEY_ERROR_MESSAGE);

                            // A declined consent is reported as a login failure, carrying the
                            // error message or an empty string.
                            if (mOnLoginListener != null) {
                                mOnLoginListener.onLoginFailed(getChannel(), errMessage == null ? "" : errMessage);
                                return;
                            }
                        }

                        //reconnect the api client if it is idle
                        if (mGoogleApiClient != null && !mGoogleApiClient.isConnecting()) {
                            mGoogleApiClient.connect();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in this method is printed and swallowed, so no listener hears about
            // it.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnecting and then clearing the field keeps the reconnect branches in
        // onActivityResult and onConnectionSuspended from using the client afterwards.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }

        mGoogleApiClient = null;
    }

    @Override
    public void pay(PayOrderRequest result, OnPayListener listener) {
        mOnPayListener = listener;
        mOrderResult = result;

        // An empty key fails the payment at once, before Play Services is checked or BillingHelper
        // is created.
        mAppKey = mOrderResult.getExtraParams();
        if (TextUtils.isEmpty(mAppKey)) {
            SdkLog.warn(TAG, "not config [google publicKey]");
            listener.onPayFailed(getChannel(), "not config [google publicKey]");
            return;
        }
        //检查google play service 是否可用
        if (!isGooglePlayServicesAvailable(mActivity)) {
            listener.onPayFailed(getChannel(), mActivity.getString(ResourceIds.getId(mActivity, R.string.hg_str_google_service_not_available)));
            return;
        }

        // From here on, results reach mOnPayListener asynchronously through BillingHelper
        // callbacks.
        startSetup();
    }

    /**
     * Description：获得token的异步类 <br>
     */
    private class GetAuthToken extends AsyncTask<Object, Void, String> {

        private String account;
        private String scope;

        /**
         * 调用Google服务api去获取登录成功授权过的账户token
         *
         * @param params 0=邮箱账号,1=授权范围
         */
        @Override
        protected String doInBackground(Object... params) {
            // Returns the token on success, null when a consent screen was launched, and otherwise
            // a string starting with "error -" that onPostExecute treats as a failure.
            try {
                account = (String) params[0];
                scope = (String) params[1];
                String token = GoogleAuthUtil.getToken(
                        mActivity,
                        account,
                        scope);
                return token;
            } catch (final GooglePlayServicesAvailabilityException playEx) {
                // The dialog is made and shown on the main thread; this worker has no looper.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GooglePlayServicesUtil.getErrorDialog(
                                playEx.getConnectionStatusCode(),
                                mActivity, AVAILABLE_REQUEST_CODE).show();
                    }
                });
                return "error - Play Services needed " + playEx;
            } catch (UserRecoverableAuthException userAuthEx) {
                SdkLog.warn("error - Autorization needed " + userAuthEx);
                // The user must approve access first; the consent result comes back through
                // onActivityResult with AUTH_REQUEST_CODE, which restarts this task, so null is
                // returned to keep onPostExecute silent.
                mActivity.startActivityForResult(userAuthEx.getIntent(), AUTH_REQUEST_CODE);
                return null;
            } catch (IOException transientEx) {
                return "error - Network error " + transientEx;
            } catch (GoogleAuthException authEx) {
                return "error - Other auth error " + authEx;
            }
        }

        @Override
        protected void onPostExecute(String token) {
            // Null means a consent screen is pending, so the listener is told nothing yet.
            if (token == null) return;
            // the token itself is not written to the log
            SdkLog.info(TAG, "onPostExecute result=" + (token.startsWith("error -") ? token : "<token>"));
            if (mOnLoginListener == null) return;
            if (token.startsWith("error -")) {
                // Error strings that mention "Autorization" are passed on with an empty message;
                // any other error carries its full text, e.g. "error - Network error " followed by
                // the exception.
                mOnLoginListener.onLoginFailed(ThirdChannel.GOOGLE, token.contains("Autorization") ? "" : token);
            } else {

                // The token becomes the result's access token for the caller to use.
                LoginResult result = new LoginResult(getChannel());
                result.setAccessToken(token);
                mOnLoginListener.onLoginSucceed(getChannel(), result);
            }
        }
    }//end of asynctask

    final void setupResult() {
        try {
            // The inventory query covers a single SKU, the order's goods id, wrapped in a
            // one-element list.
            final String goodsId = mOrderResult.getGoodsId();
            final List skuList = Arrays.asList(goodsId);

            mHelper.queryInventoryAsync(true, skuList, new BillingHelper.OnQueryInventoryFinishedListener() {

                @Override
                public void onQueryInventoryFinished(BillingResult result, Inventory inv) {
                    onQueryResult(mOrderResult.getGoodsId(), result, inv);
                }
            });
        } catch (Exception e) {
            // An exception here is only printed, so the pay listener receives no failure callback.
            e.printStackTrace();
        }
    }

    /**
     * 执行初始化
     */
    private void startSetup() {
        // A new helper per payment, keyed with the public key from the order; setup must finish
        // before any query or purchase can run.
        mHelper = new BillingHelper(mActivity, mAppKey);
        mHelper.enableDebugLogging(true);

        mHelper.startSetup(new BillingHelper.OnIabSetupFinishedListener() {

            @Override
            public void onIabSetupFinished(BillingResult result) {
                Log.d(TAG, "Setup finished.");
                // A null or failed setup result ends the payment with a failure, using the
                // localized default message when there is no result object.
                if (result == null || !result.isSuccess()) {
                    SdkLog.info(TAG, "Problem setting up in-app billing: " + result);
                    if (mOnPayListener != null) {
                        String message = mActivity.getString(ResourceIds.getId(mActivity, R.string.hg_str_recharge_gg_err_pay));
                        mOnPayListener.onPayFailed(getChannel(), result == null ? message : result.getMessage());
                    }
                    return;
                }
                SdkLog.info(TAG, "startSetup SUCCESS");
                setupResult();
            }
        });
    }

    final void onPayResult(final String productId, final BillingResult result,
                           Purchase purchase) {
        SdkLog.print("详情：" + purchase);
        // A purchase counts only if its SKU is the ordered product and its developer payload
        // equals the order's callback URL, the value tryPay sent; anything else, including a null
        // purchase, is reported as a failure.
        if (purchase != null && purchase.getSku().equals(productId)) {
            String payload = purchase.getDeveloperPayload();

            String tradeId = purchase.getOrderId();
            if (mOrderResult.getCallbackUrl().equals(payload)) {
                // user successfully bought the item
                //消耗掉
                tryConsume(purchase, tradeId);
                return;
            }
        }

        // The failure message comes from the billing result when there is one, else the localized
        // default.
        if (mOnPayListener != null) {
            String message = mActivity.getString(ResourceIds.getId(mActivity, R.string.hg_str_recharge_gg_err_pay));
            mOnPayListener.onPayFailed(getChannel(), result == null ? message : result.getMessage());
        }
    }

    /**
     * 执行查询结果
     *
     * @param productId
     * @param result
     * @param inv
     */
    final void onQueryResult(String productId, BillingResult result, Inventory inv) {
        // Records whether the purchase screen was launched; if it was not, the caller gets a
        // failure below.
        boolean flag = false;

        if (inv != null) {
            SkuDetails sd = inv.getSkuDetails(productId);
            //查找未消耗的购买
            Purchase purchase = inv.getPurchase(productId);

            // Only the SKU's details decide whether to buy; an unconsumed purchase found for the
            // SKU is logged, not consumed, before the new purchase flow starts.
            if (sd != null) {
                SdkLog.print("---" + productId + "---:" + sd);
                SdkLog.print("---" + productId + "---:" + purchase);

                //发起购买
                flag = true;
                tryPay();
            } else {
                SdkLog.print("结果无效：sku=" + productId + ", sd=" + sd + " purchase=" + purchase);
            }
        }

        // A null inventory and an unknown SKU both end here; for example, a goods id the store
        // does not list gives sd == null and this failure.
        if (!flag) {
            if (mOnPayListener != null) {
                String message = mActivity.getString(ResourceIds.getId(mActivity, R.string.hg_str_recharge_gg_err_pay));
                mOnPayListener.onPayFailed(getChannel(), result == null ? message : result.getMessage());
            }
        }
    }

    /**
     * 尝试消费(直接消费掉)
     *
     * @param purchase
     * @param tradeId
     */
    private void tryConsume(Purchase purchase, final String tradeId) {
        try {
            // The callback passes the order's goods id so onPayConsumeResult can check the
            // consumed SKU before reporting success.
            BillingHelper.OnConsumeFinishedListener listener = new BillingHelper.OnConsumeFinishedListener() {

                @Override
                public void onConsumeFinished(Purchase purchase, BillingResult result) {
                    onPayConsumeResult(mOrderResult.getGoodsId(), purchase, result);
                }
            };
            // Success is reported only from onPayConsumeResult, after consumption finishes, and
            // consuming lets the same item be bought again.
            mHelper.consumeAsync(purchase, listener);

            SdkLog.print("try consumption id:" + tradeId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 尝试启动支付
     */
    private void tryPay() {
        try {
            // The purchase screen's result returns through onActivityResult with this code and
            // goes to mHelper.handleActivityResult, which then calls the listener below.
            int requestCode = PAY_REQUEST_CODE;
            BillingHelper.OnIabPurchaseFinishedListener listener = new BillingHelper.OnIabPurchaseFinishedListener() {

                @Override
                public void onIabPurchaseFinished(BillingResult result, Purchase purchase) {
                    onPayResult(mOrderResult.getGoodsId(), result, purchase);
                }
            };
            // The order's callback URL goes in as the developer payload, so onPayResult can match
            // the returned purchase to this order.
            mHelper.launchPurchaseFlow(mActivity, mOrderResult.getGoodsId(), requestCode, listener,
                    mOrderResult.getCallbackUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 消耗掉
     *
     * @param productId
     * @param purchase
     * @param result
     */
    final void onPayConsumeResult(String productId, Purchase purchase,
                                  BillingResult result) {
        SdkLog.print("Consumption finished. Purchase: " + purchase + ", result: "
                + result);
        // Success needs a non-null, successful result and a consumed SKU equal to the ordered
        // goods id.
        if (result != null && result.isSuccess() && purchase.getSku().equals(productId)) {
            //以下所有参数有用
            PayResult returnResult = new PayResult();

            // Combines the purchase's state, order id, signature and raw JSON with the order's
            // amount and order number.
            returnResult.setStatus(purchase.getPurchaseState())
                    .setOrderId(purchase.getOrderId())
                    .setSignature(purchase.getSignature())
                    .setData(purchase.getOriginalJson())
                    .setAmount(mOrderResult.getAmount())
                    .setHgOrderNum(mOrderResult.getOrderNum());

            SdkLog.warn("消耗成功！");

            if (mOnPayListener != null) {
                mOnPayListener.onPaySucceed(getChannel(), returnResult);
            }
            return;
        }

        SdkLog.warn("消耗失败！");

        if (mOnPayListener != null) {
            String message = mActivity.getString(ResourceIds.getId(mActivity, R.string.hg_str_recharge_gg_err_pay));
            mOnPayListener.onPayFailed(getChannel(), result == null ? message : result.getMessage());
        }
    }

    /**
     * 检查google play service 是否可用
     *
     * @param activity
     * @return true:可用     false:不可用
     */
    public static boolean isGooglePlayServicesAvailable(Activity activity) {
        // Returns false only when Play Services reports a non-success status that the user can
        // resolve; success and unresolvable statuses both return true.
        int rs = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);

        if (rs != ConnectionResult.SUCCESS
                && GooglePlayServicesUtil.isUserRecoverableError(rs)) {
            return false;
        }
        return true;
    }

    /**
     * Requests a token directly when exactly one Google account is on the device,
     * otherwise lets the user pick an account.
     */
    @SuppressLint("MissingPermission")
    public void selectGoogleAccount() {

        // Lists accounts of the Google type; reading them needs the accounts permission, which the
        // annotation keeps lint from flagging.
        Account[] accounts = AccountManager.get(mActivity).getAccountsByType(
                "com.google");

        for (Account account : accounts) {
            Log.i(TAG + "account size", account.name + accounts.length);
        }
        // With exactly one account the token is requested at once; with none or several, the
        // picker opens and its answer arrives under ACCOUNT_REQUEST_CODE.
        if (accounts.length > 0 && accounts.length == 1) {
            // accounts.length = 1 表示系统中只有一个有效的GOOGLE账号
            Log.e(TAG, accounts[0].toString());
            requestAccountToken(accounts[0].name);
        } else {
            Intent intent = AccountPicker.newChooseAccountIntent(null, null,
                    new String[]{"com.google"}, true,
                    "Please choose an account ", null, null, null);
            mActivity.startActivityForResult(intent, ACCOUNT_REQUEST_CODE);
        }
    }

    /**
     * get auth token based on user's email account.
     *
     * @param accountMail eg. an email address
     */
    public void requestAccountToken(String accountMail) {
        // Null or empty names return without starting the task or telling the listener.
        if (accountMail == null) return;
        if (accountMail.length() <= 0) return;

        synchronized (accountMail) {
            // Authentication execute
            new GetAuthToken().execute(accountMail,
                    "oauth2:https://www.googleapis.com/auth/plus.login" +
                            URL_GOOGLE_OAUTH);
        }
    }
}
