/*
 * Maps a PayType to what the pay flow needs: whether a channel may be shown on the current
 * network, its icon, the order and feedback endpoints, the response class, a currency label and
 * the order request parameters. Lookups check GOOGLE_PLAY on its own first and then resolve MyCard
 * variants through their parent, so one MY_CARD branch covers all its children.
 */
package com.misaza.global.third.pay;

import android.util.Log;

import com.misaza.global.OrderInfo;
import com.misaza.global.R;
import com.misaza.global.api.ApiConfig.ApiPath;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.response.BaseResponse2;
import com.misaza.global.response.PayOrder;
import com.misaza.global.response.PayOrderRequest;

import java.util.HashMap;

public class PayTypeHelper {

	public static boolean isValid(int networkType, PayChannel payChannel) {
		PayType payType;
		String msg;
		if ((null != (payType = payChannel.getType())) && payType.isValid()) {
			// On Wi-Fi a channel appears only when it is flagged showOnWifi, while on any other
			// network type every valid channel is shown.
			if (networkType == 1) { // wifi
				return payChannel.showOnWifi;
			} else {
				return true;
			}
		} else {
			if (payType == null) {
				msg = "payType==null";
			} else if (payType.isValid()) {
				return false;
			} else {
				msg = "payType.isValid()==false";
			}
			Log.i("hgsdk", msg);
			return false;
		}
	}

	public static int getPayTypeIcon(PayType payType) {
		if (payType == null) {
			return 0;
		}
		if (payType.isValid()) {
			// Only the two top-level types have icons, so child types such as the MyCard billing
			// variants get 0.
			switch (payType) {
				case GOOGLE_PLAY:
					return R.drawable.hg_sdk_icon_pay_google;
				case MY_CARD:
					return R.drawable.hg_sdk_icon_pay_mycard;
				default:
					return 0;
			}
		}
		return 0;
	}


	public static ApiPath getChargeAction(PayType payType) {
		switch (payType) {
			case GOOGLE_PLAY:
				return ApiPath.PAY_ORDER;
		}
		PayType parent = payType.getParent() != null
				? payType.getParent() : payType;
		switch (parent) {
			case MY_CARD:
				return ApiPath.PAY_ORDER_MYCARD;
		}
		return null;
	}

	public static Class<? extends BaseResponse2> getChargeResultClass(PayType payType) {
		switch (payType) {
			case GOOGLE_PLAY:
				return PayOrderRequest.class;
		}
		PayType parent = payType.getParent() != null
				? payType.getParent() : payType;
		switch (parent) {
			case MY_CARD:
				return PayOrder.class;
		}
		return BaseResponse2.class;
	}

	public static ApiPath getFeedbackAction(PayType payType) {
		switch (payType) {
			case GOOGLE_PLAY:
				return ApiPath.NOTIFY_ORDER;
		}
		return null;
	}

	// 将货币代码转换为显示名称
	public static String getCurrencyName(String currency) {
		// currency must be non-null, and any code not listed here is returned unchanged.
		if (currency.equals("KRW")) {
			return "원";
		}else if(currency.equals("TWD")){
			return "臺幣";
		}else if(currency.equals("THB")){
			return "บาท";
		}else if(currency.equals("HKD")){
			return "港幣";
		}else if(currency.equals("USD")){
			return "$";
		}else {
			return currency;
		}
	}

	public static HashMap<String, Object> getRequestParams(PayChannel payChannel,
	                                                       OrderInfo params) {
		PayType payType = payChannel.getType();
		HashMap<String, Object> hashMap = new HashMap<>();
		// The current account's access token is read here, so an account must be available before
		// an order is built.
		hashMap.put("accessToken", LoginManager2.getInstance().getAccountInfo().getAccessToken());
		hashMap.put("customMsg", params.getCustomMsg());
		hashMap.put("cpOrder", params.getCpOrder());
		hashMap.put("roleId", params.getRoleId());
		hashMap.put("serverId", params.getServerId());
		hashMap.put("roleName", params.getRoleName());
		hashMap.put("serverName", params.getServerName());
		hashMap.put("goodsId",params.getGoodsId());

		PayType parent = payType.getParent();
		// Only MyCard children add "type" with their own numeric id, so MYCARDPOINT, for example,
		// sends 9. MY_CARD itself has no parent and sends no type.
		if (parent != null) switch (parent) {
			case MY_CARD:
				hashMap.put("type", payType.getType());
				return hashMap;
		}
		return hashMap;
	}

}
