/*
 * Reads a region reply: the envelope, then code, status, msg and time, then an optional Data with
 * string id, code and name. Unlike the sibling results, code is an Integer that stays null when
 * absent or unreadable. data stays null unless "data" holds an object.
 */
package org.cyritra.bloc.usercenter.entry;

import org.json.JSONObject;

public class RegionResult extends BaseResponse {
    public Integer code;
    public String status;
    public String msg;
    public long time;
    public Data data;

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        try{
            // A null default means there is no -1 marker: a missing key keeps code null.
            code = readInteger(json, "code", null);
            status = readStringOrDefault(json, "status", null);
            msg = readStringOrDefault(json, "msg", null);
            time = readLong(json, "time", 0);
            if(json.has("data")){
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
        public String id, code, name;

        public void parseJson(JSONObject json) {
            // The code key here is read as text, separate from the outer integer code.
            id = readStringOrDefault(json, "id", null);
            code = readStringOrDefault(json, "code", null);
            name = readStringOrDefault(json, "name", null);
            return;
        }
    }
}
