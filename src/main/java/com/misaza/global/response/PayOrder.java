/*
 * Place-order response carrying the order number, the payment page URL, the success and failure
 * callback URLs, and goods details.
 */
package com.misaza.global.response;

import org.json.JSONObject;

public class PayOrder extends BaseResponse2 {
    //    "goodsId": "com.misaza.platform.test.item_1",
    private String goodsId;
    //    "amount": 1,
    private double amount;
    private String orderNum; //订单号
    //    "goodsName": "com.misaza.platform.test.item_1",
    private String goodsName;
    //    "currency": "USD",
    private String currency;
    private String orderUrl;
    private String callbackUrl;
    // 回调失败
    private String failedCallbackUrl;

    public String getOrderNum() {
        return orderNum;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }
    public String getFailedCallbackUrl() {
        return failedCallbackUrl;
    }

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        goodsId = json.optString("goodsId", "");
        amount = json.optDouble("amount", 0.0);
        // The order number arrives under the key hgOrderNum, not orderNum.
        orderNum = json.optString("hgOrderNum", "");
        goodsName = json.optString("goodsName", "");
        currency = json.optString("currency", "");
        orderUrl = json.optString("orderUrl", "");
        // The callback URLs default to null rather than to empty strings, so a missing callback
        // shows as null.
        callbackUrl = json.optString("callbackUrl", null);
        failedCallbackUrl = json.optString("failedCallbackUrl", null);
    }
}
