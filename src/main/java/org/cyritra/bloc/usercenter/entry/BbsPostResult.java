/*
 * Reads a forum post reply: after the base envelope, it reads its own code, status, msg and time
 * keys, and code stays -1 when absent.
 */
package org.cyritra.bloc.usercenter.entry;

import org.json.JSONObject;

public class BbsPostResult extends BaseResponse {
    public int code = -1;
    public String status;
    public String msg;
    public long time;

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        try{
            code = readInteger(json, "code", -1);
            status = readStringOrDefault(json, "status", null);
            msg = readStringOrDefault(json, "msg", null);
            time = readLong(json, "time", 0);
        }catch (Exception e){
            e.printStackTrace();
        }
        return;
    }
}
