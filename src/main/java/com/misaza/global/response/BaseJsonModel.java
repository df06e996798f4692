/*
 * Abstract JSON model base whose constructors parse at once from text or from a JSONObject.
 */
package com.misaza.global.response;

import com.misaza.global.http.JsonModel;

import org.json.JSONObject;

public abstract class BaseJsonModel extends JsonModel {

    protected BaseJsonModel() {
    }

    protected BaseJsonModel(String content) throws Exception {
        parseJson(content);
    }

    protected BaseJsonModel(JSONObject json) {
        parseJson(json);
    }


    /**
     * Does nothing, so the super.parseJson call each subclass makes first has no effect here.
     */
    @Override
    public void parseJson(JSONObject json) {

    }
}
