/*
 * Base for models filled from JSON. The string overload parses the text into a JSONObject and
 * hands it to the subclass's parseJson, so malformed text throws JSONException before the subclass
 * sees anything.
 */
package com.misaza.global.http;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonModel implements Serializable, Cloneable {

    public void parseJson(String jsonstr) throws Exception {
        JSONObject json = new JSONObject(jsonstr);
        this.parseJson(json);
    }

    public abstract void parseJson(JSONObject obj);

    public abstract JSONObject buildJson() throws JSONException;

    public abstract String getShortName();
}
