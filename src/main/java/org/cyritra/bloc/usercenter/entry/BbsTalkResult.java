/*
 * Reads a forum talk-list reply. The base envelope is parsed first, then code, status, msg and
 * time, then the optional "data" object. Data turns its "all" array into Talk entries, each
 * holding a talk_id and name. Parse errors are printed rather than thrown, so a partly parsed
 * result can be returned.
 */
package org.cyritra.bloc.usercenter.entry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BbsTalkResult extends BaseResponse{
    public int code = -1;
    public String status;
    public String msg;
    public long time;
    /**
     * Created eagerly, so callers see an empty Data, never null, when the reply has no "data" key.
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
            // getJSONObject throws when "data" is not an object; the catch below absorbs that and
            // leaves data empty.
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

    /**
     * Items are appended to all, and all is not cleared first, so parsing twice accumulates
     * entries.
     */
    public static class Data{
        public ArrayList<Talk> all = new ArrayList<>();

        public void parseJson(JSONObject json) {
            try {
                if(json.has("all")){
                    JSONArray jsonArray = json.getJSONArray("all");
                    // An empty array leaves all unchanged.
                    if(jsonArray.length() <= 0){
                        return;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // getJSONObject throws on a non-object element; that ends the loop through
                        // the catch, and entries added so far remain.
                        if(jsonObject == null){
                            continue;
                        }
                        Talk talk = new Talk();
                        talk.parseJson(jsonObject);
                        all.add(talk);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return;
        }
    }

    /**
     * Talk is a static nested class of a BaseResponse subclass, so it can call the protected
     * readString helper. A missing key leaves its field null.
     */
    public static class Talk {
        public String talk_id;
        public String name;

        public void parseJson(JSONObject json) {
            talk_id = readString(json, "talk_id");
            name = readString(json, "name");
            return;
        }
    }
}
