/*
 * Payment channel list response that turns the paytypeList array into PayChannel objects, one per
 * element and in the same order.
 */
package com.misaza.global.response;

import com.misaza.global.third.pay.PayChannel;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayTypeResponse extends BaseResponse2 {
    public PayChannel[] payChannels;

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        JSONArray jsonArray = json.optJSONArray("paytypeList");
        // A missing or empty list gives null, never a zero-length array, so callers must
        // null-check payChannels.
        if (jsonArray == null || jsonArray.length() == 0) {
            payChannels = null;
            return;
        }
        payChannels = new PayChannel[jsonArray.length()];
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            payChannels[i] = new PayChannel();
            // optJSONObject gives null for an element that is not an object.
            payChannels[i].parseJson(jsonArray.optJSONObject(i));
        }
    }
}
