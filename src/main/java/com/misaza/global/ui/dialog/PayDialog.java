/*
 * Drives a payment without a layout of its own. On create it makes the window full screen, shows a
 * cancellable progress, and posts an order built from the "data" OrderInfo and the current access
 * token to PAY_ORDER, which PayOrderCallback handles. As the pay listener it reports to
 * LoginManager2 with 1 and the order number on success, -1 on cancel, and -2 with the message on
 * failure. On success it also posts the result to NOTIFY_ORDER and stores an encrypted order
 * record for OrderFeedback.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.misaza.global.OrderInfo;
import com.misaza.global.api.ApiConfig;
import com.misaza.global.feedback.OrderFeedback;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.support.DesCrypto;
import com.misaza.global.support.HttpUtil;
import com.misaza.global.support.SdkLog;
import com.misaza.global.support.SpUtil;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.domain.PayResult;
import com.misaza.global.third.interfaces.OnPayListener;
import com.misaza.global.ui.dialog.manger.BaseDialog;

import java.util.HashMap;
import java.util.Map;

public class PayDialog extends BaseDialog implements DialogInterface.OnCancelListener, OnPayListener {

    public PayDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        // Runs after the window attributes are set, so the progress opens over a full-screen
        // window.
        requestOrder();
    }

    @Override
    protected int getLayoutId() {
        // Returns a layout id of 0 and keeps initViews empty, so this class builds no views of its
        // own.
        return 0;
    }

    /**
     * Reached when the user cancels the progress, because requestOrder passes this as its cancel
     * listener. It reports -1 to LoginManager2, then leaves through onBackPressed.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        SdkLog.print("ProgressDialog onCancel");
        LoginManager2.getInstance().notifyPayResult(-1, null);

        HttpUtil.setEnvironment(activity, true);

        onBackPressed();
    }

    @Override
    protected void initViews() {

    }

    private void requestOrder() {
        showProgress(null, true, this);
        // The "data" argument must be an OrderInfo; any other type throws ClassCastException.
        OrderInfo orderInfo = (OrderInfo) getArg("data");
        HashMap<String, Object> params = new HashMap<>();
        // Requires an account already stored in LoginManager2, as LoginDialog.handleLoginResult
        // does after a login.
        params.put("accessToken", LoginManager2.getInstance().getAccountInfo().getAccessToken());
        params.put("goodsId", orderInfo.getGoodsId());
        params.put("customMsg", orderInfo.getCustomMsg());
        params.put("cpOrder", orderInfo.getCpOrder());
        params.put("roleId",orderInfo.getRoleId());
        params.put("serverId",orderInfo.getServerId());
        params.put("roleName",orderInfo.getRoleName());
        params.put("serverName",orderInfo.getServerName());
        HttpUtil.send(activity, ApiConfig.ApiPath.PAY_ORDER.getUrl(), params, new PayOrderCallback(this));
    }

    @Override
    public void onPaySucceed(ThirdChannel thirdChannel, PayResult payResult) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", payResult.getStatus());
        params.put("signature", payResult.getSignature());
        params.put("data", payResult.getData());
        params.put("amount", payResult.getAmount());
        params.put("hgOrderNum", payResult.getHgOrderNum());
        params.put("orderId", payResult.getOrderId());

        HttpUtil.send(getHostActivity(), ApiConfig.ApiPath.NOTIFY_ORDER.getUrl(),
                params, new NotifyOrderCallback(this, payResult));
        // Success is reported right after the notify request is sent, without waiting for
        // NotifyOrderCallback.
        LoginManager2.getInstance().notifyPayResult(1, payResult.getHgOrderNum());



        // Keyed by the order number through OrderFeedback.buildCacheKey, so a later payment with
        // the same number replaces the entry.
        saveOrderRecord((OrderInfo) getArg("data"), payResult);
    }

    /**
     * Builds the order JSON from the order and the result, encrypts it, and writes it with commit,
     * which stores it synchronously before returning.
     */
    private void saveOrderRecord(OrderInfo info, PayResult result) {
        SdkLog.print("record orderNum:" + result.getHgOrderNum());
        String json  = OrderFeedback.buildOrderJson(info, result);
        SdkLog.print("record json:" + json);
        String encrypted = DesCrypto.encrypt(json, "f.b.fu");
        // Stored as encrypted once, the form OrderFeedback decrypts when it resends the order.
        SpUtil.getPrefs(activity).edit().putString(OrderFeedback.buildCacheKey(result.getHgOrderNum()), encrypted).commit();
    }

    @Override
    public void onPayCancel(ThirdChannel thirdChannel) {
        LoginManager2.getInstance().notifyPayResult(-1, null);
        // Cancel and failure both report to LoginManager2 first, then leave through onBackPressed,
        // as onCancel does.
        onBackPressed();
    }

    @Override
    public void onPayFailed(ThirdChannel thirdChannel, String s) {
        LoginManager2.getInstance().notifyPayResult(-2, s);
        onBackPressed();
    }
}
