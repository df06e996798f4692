/*
 * Reads an upload-token reply: the envelope first, then code, status, msg and time, and finally a
 * Data holding token, user_id and bbs_img. data is created only when the reply contains a "data"
 * object, so callers must check it for null.
 */
package org.cyritra.bloc.usercenter.entry;

import org.json.JSONObject;

public class QiNiuTokenResult extends BaseResponse {
    public int code = -1;
    public String status;
    public String msg;
    public long time;
    public Data data;

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        try{
            code = readInteger(json, "code", -1);
            status = readStringOrDefault(json, "status", null);
            msg = readStringOrDefault(json, "msg", null);
            time = readLong(json, "time", 0);
            if(json.has("data")){
                // A non-object "data" value throws, and the catch leaves data null.
                JSONObject jsonObject = json.getJSONObject("data");
                if(jsonObject != null){
                    data = new Data();
                    data.parseJson(jsonObject);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return;
    }

    public static class Data{
        public String token;
        public String user_id;
        public String bbs_img;

        /**
         * Each field is null when its key is absent.
         */
        public void parseJson(JSONObject json) {
            token = readStringOrDefault(json, "token", null);
            user_id = readStringOrDefault(json, "user_id", null);
            bbs_img = readStringOrDefault(json, "bbs_img", null);
            return;
        }
    }
}
