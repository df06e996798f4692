/*
 * Reads a forum user-permission reply. After the envelope and the code, status, msg and time keys,
 * the optional "data" object is handed to Data. Data accepts auth_list either as a single object
 * or as an array. From an array, only the first element is used. Auth then takes bbs_up_video from
 * whichever object was chosen. Errors are printed, not thrown.
 */
package org.cyritra.bloc.usercenter.entry;

import org.json.JSONArray;
import org.json.JSONObject;

public class BbsUserAuthResult extends BaseResponse {
    public int code = -1;
    public String status;
    public String msg;
    public long time;
    /**
     * Non-null from construction; auth_list inside it is also pre-created, so bbs_up_video reads
     * null when nothing was parsed.
     */
    public Data data = new Data();

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        try{
            code = readInteger(json, "code", -1);
            status = readStringOrDefault(json, "status", null);
            msg = readStringOrDefault(json, "msg", null);
            time = readLong(json, "time", 0);
            if(json.has("data")){
                JSONObject jsonObject = json.getJSONObject("data");
                if(jsonObject != null){
                    data.parseJson(jsonObject);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return;
    }

    public static class Data{
        public Auth auth_list = new Auth();

        public void parseJson(JSONObject json) {
            try {
                if(json.has("auth_list")){
                    // opt is used first to learn the value's type. Any other type, such as a
                    // string or number, leaves auth_list untouched.
                    Object object = json.opt("auth_list");
                    if(object instanceof JSONObject){
                        JSONObject jsonObject = json.getJSONObject("auth_list");
                        if(jsonObject == null){
                            return;
                        }
                        auth_list.parseJson(jsonObject);
                    }else if(object instanceof JSONArray){
                        // For {"auth_list":[{"bbs_up_video":"1"},{"bbs_up_video":"0"}]}, only the
                        // first element is read, giving "1".
                        JSONArray jsonArray = json.getJSONArray("auth_list");
                        if(jsonArray.length() <= 0){
                            return;
                        }
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        if(jsonObject == null){
                            return;
                        }
                        auth_list.parseJson(jsonObject);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return;
        }
    }

    public static class Auth {
        public String bbs_up_video;

        public void parseJson(JSONObject json) {
            // With the key present, optString is given "" as its fallback. With the key absent the
            // field becomes null, not "".
            bbs_up_video = readStringOrDefault(json, "bbs_up_video", "");
            return;
        }
    }
}
