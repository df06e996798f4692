/*
 * Represents one task menu item with a title, a link and a spot value. isExit reports true only
 * when spot equals 1.
 */
package org.cyritra.bloc.usercenter.entry;

import org.cyritra.bloc.usercenter.util.JsonParseable;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuEntry implements JsonParseable{
    public String title;
    public String link;
    /**
     * Stays -1 only until parseJson runs on a non-null object; optInt without a fallback gives 0
     * for a missing "spot".
     */
    public int spot = -1;

    /**
     * For example, spot 1 gives true, while spot 0, 2 or -1 gives false.
     */
    public boolean isExit() {
        boolean ret = false;
        if (spot != -1) {
            if (spot == 1) ret = true;
        }
        return ret;
    }

    @Override
    public void parseJson(JSONObject json) {
        if (json == null) return;
        title = json.optString("title");
        link = json.optString("link");
        spot = json.optInt("spot");
    }

    @Override
    public String getShortName() {
        return null;
    }

    @Override
    public JSONObject buildJson() throws JSONException {
        return null;
    }
    
}
