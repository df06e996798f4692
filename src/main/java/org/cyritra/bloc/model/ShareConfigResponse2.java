/*
 * Parses the SDK settings response into three collections: toolbar settings per module,
 * third-party parameters and share type ints. The base class parses first, then each section is
 * read only when present with the expected JSON type, so a missing or wrongly typed section leaves
 * its collection empty. The getters hand out the live collections.
 */
package org.cyritra.bloc.model;

import org.cyritra.bloc.usercenter.entry.BaseResponse;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The SDK settings (CommonUtils.fetchSettings): toolbar per page module
 * ("toolbar": {module: {"position", "bgcolor"}}), third-party share parameters ("third": {key:
 * value}) and the allowed share types ("share_types": [int]).
 */
public class ShareConfigResponse2 extends BaseResponse implements Serializable {
    private final HashMap<String, ProfileInfo> toolbarConfigs = new HashMap<String, ProfileInfo>();
    private final HashMap<String, Object> thirdParams = new HashMap<String, Object>();
    private final ArrayList<Integer> shareTypes = new ArrayList<Integer>();

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        JSONObject toolbar = json.optJSONObject("toolbar");
        if (toolbar != null) {
            Iterator<String> it = toolbar.keys();
            while (it.hasNext()) {
                String module = it.next();
                JSONObject item = toolbar.optJSONObject(module);
                // A module whose value isn't a JSON object is skipped.
                if (item != null) {
                    toolbarConfigs.put(module, new ProfileInfo(item.optString("position", null),
                            item.optString("bgcolor", null)));
                }
            }
        }
        JSONObject third = json.optJSONObject("third");
        if (third != null) {
            Iterator<String> it = third.keys();
            while (it.hasNext()) {
                String key = it.next();
                // optString turns numbers and booleans into text, so every value stored in this
                // Object map is a String.
                thirdParams.put(key, third.optString(key));
            }
        }
        JSONArray types = json.optJSONArray("share_types");
        if (types != null) {
            for (int i = 0; i < types.length(); i++) {
                // optInt gives 0 for an element that can't be read as a number, so such entries
                // add share type 0.
                shareTypes.add(types.optInt(i));
            }
        }
    }

    public Map<String, ProfileInfo> getToolbarConfigs() {
        return toolbarConfigs;
    }

    public Map<String, Object> getThirdParams() {
        return thirdParams;
    }

    public Collection<Integer> getShareTypes() {
        return shareTypes;
    }
}
