/*
 * Order details parsed from JSON, such as goods, amount, order number and pass-through params,
 * plus a callback URL that is set only through setCallbackUrl.
 */
package com.misaza.global.response;

import org.json.JSONObject;

public class PayOrderRequest extends BaseResponse2 {
    //    "goodsId": "com.misaza.platform.test.item_1",
    private String goodsId;
    //    "amount": 1,
    private double amount;
    private String orderNum; //订单号
    //    "goodsName": "com.misaza.platform.test.item_1",
    private String goodsName;
    //    "goodsDesc": "测试用",
    private String goodsDesc;

    // 透传参数
    private String extraParams;
    /**
     * Not read by parseJson, so parsing leaves any earlier value untouched, and a new object
     * starts with null.
     */
    private String callbackUrl;

    /**
     * Returns this so the call can be chained after construction.
     */
    public PayOrderRequest setCallbackUrl(String url) {
        callbackUrl = url;
        return this;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public double getAmount() {
        return amount;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        goodsId = json.optString("goodsId", "");
        amount = json.optDouble("amount", 0d);
        // The order number key is hgOrderNum and pass-through params come from the key _p_; both
        // default to empty strings.
        orderNum = json.optString("hgOrderNum", "");
        goodsName = json.optString("goodsName", "");
        goodsDesc = json.optString("goodsDesc", "");
        extraParams = json.optString("_p_", "");
    }
}
