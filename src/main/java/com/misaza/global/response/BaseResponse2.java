/*
 * Common response model holding the code and msg that every response shares; subclasses call its
 * parseJson before reading their own fields.
 */
package com.misaza.global.response;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse2 extends BaseJsonModel {
    /**
     * 返回码，0:成功
     */
    private int code;
    /**
     * 错误原因
     */
    private String msg;

    @Override
    public JSONObject buildJson() throws JSONException {
        return null;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String getShortName() {
        return null;
    }

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        // A missing code reads as 0, which the field's contract treats as success, and a missing
        // msg reads as an empty string.
        code = json.optInt("code");
        msg = json.optString("msg");

    }

    /**
     * Setters return this so a response can be built in code, for example a local error with
     * setCode and setMsg chained.
     */
    public BaseResponse2 setCode(int code) {
        this.code = code;
        return this;
    }

    public BaseResponse2 setMsg(String msg) {
        this.msg = msg;
        return this;
    }
}
