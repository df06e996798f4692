/*
 * Reads a module-control reply whose "data" value holds a nested JSON object of names to integer
 * states. The object is unpacked into statusMap. The whole reply text and the "repeat" count are
 * kept as well. The map is cleared on each parse, so it reflects only the latest reply. If data
 * cannot be parsed as an object, the map is left empty.
 */
package org.cyritra.bloc.usercenter.entry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ModuleControlResult extends BaseResponse {

    /**
     * Map values come from optInt, so non-numeric states become 0.
     */
    private Map<String, Integer> statusMap = new HashMap<String, Integer>();

    private String data;

    private int repeat;

    public String getData() {
        return data;
    }

    public String getJsonString() {
        return jsonString;
    }

    private String jsonString;

    public int getRepeat() {
        return repeat;
    }

    public Map<String, Integer> getStatusMap() {
        return statusMap;
    }

    public void parseJson(JSONObject json) {
        super.parseJson(json);
        if (json == null) return;
        jsonString = json.toString();
        // optString also accepts an embedded object, because it returns that object's text, which
        // is then parsed again below. A missing key gives "".
        data = json.optString("data");
        repeat = json.optInt("repeat");


        try {
            statusMap.clear();
            // "" or non-object text throws here; after clear() the map stays empty.
            JSONObject object = new JSONObject(data);

            Iterator<String> it = object.keys();
            while (it.hasNext()){
                String key = String.valueOf(it.next());

                // For data {"a":1,"b":"x"}, the map becomes a→1 and b→0.
                Integer value = object.optInt(key);
                statusMap.put(key , value);
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    @Override
    public String toString() {
        return "ModuleControlResult{" +
                "m_data='" + data + '\'' +
                ", repeat=" + repeat +
                ", jsonString='" + jsonString + '\'' +
                ", r_code=" + rCode +
                ", r_msg='" + rMsg + '\'' +
                ", r_ts=" + rTs +
                '}';
    }
}
