/*
 * Creates a server order for the chosen channel and opens the screen that completes the payment.
 * When shown, it gets the charge endpoint and response class for the channel type from
 * PayTypeHelper, builds the request from the channel and order info, and sends it with a
 * PayOrderCallback that holds this layout. In handleResult, a good result opens PayGoogleLayout
 * for Google Play, or PayWebLayout with the order URL for the MyCard types. An error code, or a
 * response object that can't be created, ends in notifyOrderFail with -2.
 */
package com.misaza.global.ui.layout;

import android.app.Activity;

import com.misaza.global.api.ApiConfig.ApiPath;
import com.misaza.global.response.BaseResponse2;
import com.misaza.global.response.PayOrder;
import com.misaza.global.response.PayOrderRequest;
import com.misaza.global.support.HttpUtil;
import com.misaza.global.support.SdkLog;
import com.misaza.global.third.pay.PayChannel;
import com.misaza.global.third.pay.PayTypeHelper;
import com.misaza.global.ui.layout.manager.BaseLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 拉取支付通道订单
 */
public class PayOrderLayout extends BaseLayout {

	private PayChannel channel;

	public PayOrderLayout(Activity activity) {
		super(activity);
	}

	@Override
	protected void onViewsReady() {

	}

	@Override
	public void setParams(Map<String, Object> params) {
		super.setParams(params);
		channel = (PayChannel) getParam("channel");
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
	protected void onAfterInit() {

	}

	@Override
	public void onShown() {
		showProgress();
		requestCharge();
	}

	void handleResult(BaseResponse2 result) {
		SdkLog.print("notifyOrderSuccess");
		// A null result is reported with an empty message rather than null.
		if (result == null || result.getCode() != 0) {
			SdkLog.print("notifyOrderSuccess result == null || result.getCode() != 0");
			notifyOrderFail(-2, result == null ? ""
					: result.getMsg());
			return;
		}
		switch (channel.getType()) {
		case GOOGLE_PLAY:
			// The casts rely on getChargeResultClass having chosen the response class that matches
			// this channel type.
			showLayout(PayGoogleLayout.class, getParams().add("result",
					(PayOrderRequest) result), true);
			break;
		case MY_CARD:
		case MYCARDBILLING_ZH839:
		case MYCARDBILLING_SNDH:
		case MYCARDBILLING_TGD:
		case MYCARDBILLING_YT:
		case MYCARDBILLING_WB:
		case MYCARDBILLING_YC:
		case MYCARDPOINT:
		case MYCARDINGAME:
			showLayout(PayWebLayout.class, getParams().add("url",
					((PayOrder) result).getOrderUrl()), true);
			break;
		default:
			// Any other channel type only shows a toast here.
			showToast("Unsupport pay channel!");
			break;
		}
	}

	final void notifyOrderFail(int result, String msg) {
		SdkLog.print("notifyOrderFail");
		hideProgress();
		onError(result, msg);
	}

	private void requestCharge() {
		ApiPath action = PayTypeHelper.getChargeAction(channel.getType());
		Class<? extends BaseResponse2> resultCls = PayTypeHelper
				.getChargeResultClass(channel.getType());
		HashMap<String, Object> params = PayTypeHelper.getRequestParams(
				channel, orderInfo);
		try {
			// The empty response is created by reflection so that it is of the class chosen for
			// this channel type. If that fails, the request is never sent and the order fails with
			// -2.
			BaseResponse2 result = resultCls.newInstance();
			HttpUtil.send(activity, action.getUrl(), params,
					new PayOrderCallback(this, result));
			return;
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		notifyOrderFail(-2, null);
	}

}
