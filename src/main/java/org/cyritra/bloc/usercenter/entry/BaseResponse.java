/*
 * Holds the envelope common to the SDK's JSON server replies: result code, message, server
 * timestamp and the raw JSON text. It also provides static read helpers that the subclasses use
 * for optional keys. Subclasses call super.parseJson first and then read their own keys. When the
 * reply carries code -5 and a nonzero timestamp, parseJson passes that timestamp to
 * AppUtils.setTimeDiff. The predicates test the stored code against 0, -3 and -5, and each returns
 * false while the code is null.
 */
package org.cyritra.bloc.usercenter.entry;

import org.cyritra.bloc.usercenter.util.AppUtils;
import org.cyritra.bloc.usercenter.util.JsonParseable;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse implements JsonParseable {
    Integer rCode;
    String rMsg;
    long rTs;
    String jsonStr;

    /**
     * An absent key yields 0, not defaultV; defaultV applies only when the key exists but optLong
     * cannot read a number from it.
     */
    protected static long readLong(JSONObject jsonObject, String name, long defaultV) {
        long result = 0;
        if(jsonObject.has(name)) {
            result = jsonObject.optLong(name, defaultV);
        }

        return result;
    }

    /**
     * Integer.MAX_VALUE serves as the "unreadable" marker. For example, {"r_code":"abc"} makes
     * optInt return MAX_VALUE, so defaultV is kept. A genuine value of 2147483647 is also treated
     * as unreadable.
     */
    protected static Integer readInteger(JSONObject jsonObject, String name, Integer defaultV) {
        Integer result = defaultV;
        if(jsonObject.has(name)) {
            int code = jsonObject.optInt(name, Integer.MAX_VALUE);
            if(code != Integer.MAX_VALUE) {
                result = code;
            }
        }
        return result;
    }

    protected static String readString(JSONObject jsonObject, String name) {
        return readStringOrDefault(jsonObject, name, null);
    }

    /**
     * When the key is absent the result is null whatever defaultStr is; defaultStr is handed only
     * to optString for a key that is present.
     */
    protected static String readStringOrDefault(JSONObject jsonObject, String name, String defaultStr) {
        String str = null;
        if(jsonObject.has(name)) {
            str = jsonObject.optString(name, defaultStr);
        }
        return str;
    }

    @Override
    public void parseJson(JSONObject json) {
        if(json != null) {
            jsonStr = json.toString();
        }
        rCode = readInteger(json, "r_code", null);
        rMsg = json.optString("r_msg", null);

        rTs = readLong(json, "r_ts", 0);
        // The timestamp is forwarded only for code -5. The rTs != 0 test skips replies that lack
        // r_ts, since readLong gives 0 for them.
        if(rCode != null && rCode == -5 && rTs != 0) {
            AppUtils.setTimeDiff(true, rTs);
        }
    }
    @Override
    public String getShortName() {
        return null;
    }

    @Override
    public JSONObject buildJson() throws JSONException {
        return null;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public Integer getCode() {
        return rCode;
    }


    public String getMsg() {
        return rMsg;
    }


    public boolean isSuccess() {
        return rCode != null && rCode == 0;
    }

    public boolean isNotAuth() {
        return rCode != null && rCode == -3;
    }

    public boolean isErrorTime() {
        return rCode != null && rCode == -5;
    }

    @Override
    public String toString() {
        return "Response{" +
                "r_code=" + rCode +
                ", r_msg='" + rMsg + '\'' +
                ", r_ts=" + rTs +
                '}';
    }
}
