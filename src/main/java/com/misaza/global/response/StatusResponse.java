/*
 * Response carrying one account status value alongside code and msg.
 */
package com.misaza.global.response;

import org.json.JSONObject;

public class StatusResponse extends BaseResponse2 {
    // 账号状态
    private int status;

    public int getStatus() {
        return status;
    }

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        // A missing status reads as 0.
        status = json.optInt("status");
    }
}
