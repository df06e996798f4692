/*
 * Places a payment order with the server and, on success, opens the matching pay screen. tryOrder
 * takes the endpoint, response class and request parameters for the channel's type from
 * PayTypeHelper and sends the request. The HTTP callback hands the response to notifyOrderSuccess,
 * which checks its code and shows either the Google Play layout or the web layout. Every failure
 * path reports error -2 through notifyOrderFail, and success reports 0 to the listener once the
 * layout is shown.
 */
package com.misaza.global.third.pay;

import android.app.Activity;

import com.misaza.global.OrderInfo;
import com.misaza.global.api.ApiConfig.ApiPath;
import com.misaza.global.http.ResultCallback;
import com.misaza.global.response.BaseResponse2;
import com.misaza.global.response.PayOrder;
import com.misaza.global.response.PayOrderRequest;
import com.misaza.global.support.HttpUtil;
import com.misaza.global.support.SdkLog;
import com.misaza.global.ui.layout.PayGoogleLayout;
import com.misaza.global.ui.layout.PayWebLayout;
import com.misaza.global.ui.layout.manager.LayoutManager;

import java.util.HashMap;

public class PayOrderHelper {

	public static void tryOrder(final Activity activity, final PayChannel payChannel,
	                            final OrderInfo info, final OnOrderListener listener) {
		ApiPath api = PayTypeHelper.getChargeAction(payChannel.getType());
		Class<? extends BaseResponse2> pr = PayTypeHelper.getChargeResultClass(payChannel.getType());
		HashMap<String, Object> params = PayTypeHelper.getRequestParams(payChannel, info);
		try {
			// A fresh instance of the type-specific response class is handed to HttpUtil through
			// getResponseResultObject, so the response object matches the channel's type.
			final BaseResponse2 result = pr.newInstance();
			HttpUtil.send(activity, api.getUrl(), params,
					new ResultCallback<BaseResponse2>() {
						@Override
						public BaseResponse2 getResponseResultObject() {
							return result;
						}

						@Override
						public void onSuccess(BaseResponse2 result, boolean cached) {
							notifyOrderSuccess(activity, payChannel, info, listener, result);
						}

						@Override
						public void onFailure(int statusCode, String err) {
							SdkLog.print("tryOrder onFailure statusCode="
									+ statusCode + ", err=" + err);
							notifyOrderFail(-2, err, listener);
						}
		});
		} catch (InstantiationException e) {
			e.printStackTrace();
			notifyOrderFail(-2, e.getMessage(), listener);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			notifyOrderFail(-2, e.getMessage(), listener);
		}
	}


	static void notifyOrderSuccess(Activity activity, PayChannel payChannel,
	                               OrderInfo oi, OnOrderListener listener,
	                               BaseResponse2 result) {
		SdkLog.print("notifyOrderSuccess");
		// A missing response or any non-zero code counts as failure, and the server's message is
		// passed on when a response exists.
		if (result == null || result.getCode() != 0) {
			SdkLog.print("notifyOrderSuccess result == null || result.getCode() != 0");
			notifyOrderFail(-2, result != null ? result.getMsg() : null, listener);
		} else {
			Class layoutClass;
			LayoutManager.ParamMap<String, Object> layoutParam = LayoutManager.newParams();
			layoutParam.add("data", oi);
			// The cast in each branch relies on getChargeResultClass having chosen the matching
			// class for the same type: PayOrderRequest for GOOGLE_PLAY and PayOrder for the MyCard
			// types.
			switch (payChannel.getType()) {
				case GOOGLE_PLAY:
					PayOrderRequest request = (PayOrderRequest)result;
					layoutClass = PayGoogleLayout.class;
					layoutParam.add("result", request);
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
					PayOrder payOrder = (PayOrder) result;
					layoutClass = PayWebLayout.class;
					layoutParam.add("url", payOrder.getOrderUrl())
							.add("url_guard", payOrder.getCallbackUrl())
							.add("url_failed", payOrder.getFailedCallbackUrl())
							.add("hgOrderNum", payOrder.getOrderNum());
					break;
				default:
					// A type with no layout fails here, and no layout is shown.
					notifyOrderFail(-2, "Unsupport pay channel!", listener);
					return;
			}
			LayoutManager.show(activity, layoutClass, layoutParam, true);
			// Result 0 is sent as soon as the layout is shown.
			if (null != listener) {
				listener.onResult(0, null);
			}
		}
	}

	static void notifyOrderFail(int errNo, String errMsg, OnOrderListener listener) {
		SdkLog.print("notifyOrderFail");
		if (null != listener) {
			listener.onResult(errNo, errMsg);
		}
	}

	public interface OnOrderListener {
		/**
		 * 根据errNo判断是否成功
		 * @param errNo 错误代码。0为不出错
		 * @param errMsg 错误消息
		 */
		void onResult(int errNo, String errMsg);
	}
}
