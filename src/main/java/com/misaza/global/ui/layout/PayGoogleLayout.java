/*
 * Runs a Google Play purchase for an order that PayOrderLayout has already created and passed in
 * as the result parameter. When shown, it starts the purchase through ThirdController and gets the
 * outcome back through the OnPayListener methods: a cancel reports -1 and a failure reports -2. On
 * success it reports the purchase to the server, whose reply GoogleNotifyCallback handles. It also
 * stores an encrypted copy of the order, which stays until that reply confirms it.
 */
package com.misaza.global.ui.layout;

import android.app.Activity;

import com.misaza.global.OrderInfo;
import com.misaza.global.api.ApiConfig.ApiPath;
import com.misaza.global.feedback.OrderFeedback;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.response.PayOrderRequest;
import com.misaza.global.support.DesCrypto;
import com.misaza.global.support.HttpUtil;
import com.misaza.global.support.SdkLog;
import com.misaza.global.support.SpUtil;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.ThirdController;
import com.misaza.global.third.domain.PayResult;
import com.misaza.global.third.interfaces.OnPayListener;
import com.misaza.global.ui.layout.manager.BaseLayout;

import java.util.HashMap;
import java.util.Map;

public class PayGoogleLayout extends BaseLayout implements OnPayListener {

	private PayOrderRequest orderResult;

	public PayGoogleLayout(Activity activity) {
		super(activity);
	}

	@Override
	protected void onViewsReady() {

	}

	@Override
	public void setParams(Map<String, Object> params) {
		super.setParams(params);
		// This must run before onShown, which uses the order without checking for null.
		orderResult = (PayOrderRequest) getParam("result");
	}

	@Override
	public void onShown() {
		super.onShown();
		showProgress();
		orderResult.setCallbackUrl(orderResult.getOrderNum());
		ThirdController.payThird(activity, ThirdChannel.GOOGLE, orderResult, this);
	}

	@Override
	protected int getToolbarId() {
		return 0;
	}

	@Override
	protected int getContentViewId() {
		return 0;
	}

	@Override
	public void onPayCancel(ThirdChannel channel) {
		hideProgress();
		onError(-1, null);
	}

	@Override
	public void onPayFailed(ThirdChannel channel, String res) {
		hideProgress();
		onError(-2, res);
	}

	@Override
	public void onPaySucceed(ThirdChannel channel, PayResult res) {
		// SDK支付成功之后回调游戏服务端
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("status", res.getStatus());
		params.put("signature", res.getSignature());
		params.put("data", res.getData());
		params.put("amount", res.getAmount());
		params.put("hgOrderNum", res.getHgOrderNum());
		params.put("orderId", res.getOrderId());
		HttpUtil.send(activity, ApiPath.NOTIFY_ORDER.getUrl(), params,
				new GoogleNotifyCallback(this, res));
		// The game is told with code 1 at once, before the server replies; the final result comes
		// later through GoogleNotifyCallback.
		LoginManager2.getInstance().notifyPayResult(1, res.getHgOrderNum());
		recordOrder(orderInfo, res);
	}

	private void recordOrder(OrderInfo orderInfo, PayResult result){
		SdkLog.print("record orderNum:" + result.getHgOrderNum());
		String json = OrderFeedback.buildOrderJson(orderInfo, result);
		SdkLog.print("record json:" + json);
		// The JSON is encrypted before it is stored and is written with commit, so the record is
		// on disk before this method returns. The key matches the one GoogleNotifyCallback
		// removes.
		SpUtil.getPrefs(activity).edit().putString(OrderFeedback.buildCacheKey(result.getHgOrderNum()), DesCrypto.encrypt(json, "f.b.fu")).commit();
	}
}
