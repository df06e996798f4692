/*
 * Holds display settings read from a JSON object: re-show, second and show counts plus a URL.
 * Missing numeric keys become 0 and a missing url becomes "". The setters let callers replace the
 * values after parsing. buildJson and getShortName return null, so this type only reads JSON.
 */
package org.cyritra.bloc.usercenter.entry;

import org.cyritra.bloc.usercenter.util.JsonParseable;
import org.json.JSONException;
import org.json.JSONObject;

public class BuoyStatusConfig implements JsonParseable {
    private int reShow;
    private int second;
    private int show;
    private String url;

    public BuoyStatusConfig(){
    }

    @Override
    public JSONObject buildJson() throws JSONException {
        return null;
    }

    /**
     * json must be non-null, because optInt is called on it directly.
     */
    @Override
    public void parseJson(JSONObject json) {
        this.reShow = json.optInt("reShow",0);
        this.second = json.optInt("second",0);
        this.show = json.optInt("show",0);
        this.url = json.optString("url","");
    }

    @Override
    public String getShortName() {
        return null;
    }

    public int getReShow() {
        return reShow;
    }

    public int getSecond() {
        return second;
    }

    public int getShow() {
        return show;
    }

    public String getUrl() {
        return url;
    }

    public void setReShow(int reShow) {
        this.reShow = reShow;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
