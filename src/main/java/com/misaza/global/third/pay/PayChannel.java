/*
 * Holds one payment channel entry as read from JSON: its numeric pay id, the PayType derived from
 * that id, goods, price, currency, prop fields and whether it is offered on Wi-Fi. parseJson fills
 * the fields and buildJson writes them back under the same keys, while isValid leaves the network
 * check to PayTypeHelper.
 */
package com.misaza.global.third.pay;

import org.json.JSONException;
import org.json.JSONObject;

public class PayChannel {
	
	protected PayType type;

	static final String K_PAYID = "payId";
	static final String K_SHOWONWIFI = "showOnWifi";
	static final String K_GOODSID = "goodsId";
	static final String K_PRICE = "price";
	static final String K_CURRENCY = "currency";
	public String channelName;
	public int payId;			// 支付id
	public boolean showOnWifi;
	public String goodsId;
	public Double price;
	public String currency;

	static final String K_PROPID = "propId";
	static final String K_PROPNAME = "propName";
	public int propId;
	public String propName;

	public String getShortName() {
		return "paylist";
	}

	public PayType getType() {
		return type;
	}

	public void setType(PayType type) {
		this.type = type;
	}

	//通过类型判断是否可用，并判断是否支持Wi-Fi下使用
	public boolean isValid(int networkType) {
		return PayTypeHelper.isValid(networkType, this);
	}

	public PayChannel getPayChannel() {
		return this;
	}


	public void parseJson(JSONObject jo) {
		if (null == jo) {
			return;
		}
		this.payId = jo.optInt(K_PAYID, -1);
		// An absent payId stays -1, which fromType maps to __MAX__, whose valid flag is false.
		this.type = PayType.fromType(payId);
		this.propId = jo.optInt(K_PROPID, 0);
		this.propName = jo.optString(K_PROPNAME, null);
		this.goodsId = jo.optString(K_GOODSID, null);
		// Double.MIN_VALUE marks a missing price, so an absent price ends up null rather than a
		// number.
		this.price = jo.optDouble(K_PRICE, Double.MIN_VALUE);
		if (Double.MIN_VALUE == this.price) {
			this.price = null;
		}
		this.currency = jo.optString(K_CURRENCY, null);
		this.showOnWifi = 1 == jo.optInt(K_SHOWONWIFI, 0);

		if (null == channelName) {
			// A name that is already set is kept. Otherwise only a valid type supplies its display
			// name, so an unknown id leaves channelName null.
			if (type.isValid()) {
				channelName = type.getDefName();
			}
		}
	}

	public JSONObject buildJson() throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put(K_PAYID, payId);
		jo.put(K_PROPID, propId);
		jo.put(K_PROPNAME, propName);
		jo.put(K_GOODSID, goodsId);
		jo.put(K_PRICE, price);
		jo.put(K_CURRENCY, currency);
		jo.put(K_SHOWONWIFI, showOnWifi);
		return jo;
	}

	//其他方法
	@Override
	public String toString() {
		try {
			return getShortName() + ":\n" + buildJson().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		return getShortName();
	}
}
