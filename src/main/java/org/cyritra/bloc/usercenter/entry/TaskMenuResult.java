/*
 * Reads a task-menu reply whose "data" object carries a "list" array of menu items and a
 * "sharetype" number. The menu array is stored in the static mMenu, which is shared by every
 * instance, so each parse replaces the previous menu. genList copies such an array into a list.
 * completed becomes true once a "data" object has been reached. shareType drives isValidShare and
 * isPicShare.
 */
package org.cyritra.bloc.usercenter.entry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskMenuResult extends BaseResponse {

    /**
     * Set to null for a missing or empty list. Otherwise it holds one entry per array position.
     */
    public static MenuEntry[] mMenu;

    private boolean parseMenu(JSONArray jArr) {
        if (jArr == null || jArr.length() == 0) {
            mMenu = null;
        } else {
            mMenu = new MenuEntry[jArr.length()];
            for (int i = 0, n = jArr.length(); i < n; i++) {
                mMenu[i] = new MenuEntry();
                // optJSONObject gives null for a non-object element; MenuEntry.parseJson then
                // returns early, so that slot keeps a default entry with spot -1.
                mMenu[i].parseJson(jArr.optJSONObject(i));
            }
        }
        return true;
    }

    /**
     * Returns a new list in array order; a null array yields an empty list.
     */
    public static List<MenuEntry> genList(MenuEntry[] ms) {
        List<MenuEntry> lst = new ArrayList<MenuEntry>();
        if (ms != null) {
            for (MenuEntry me : ms) {
                lst.add(me);
            }
        }
        return lst;
    }

    public boolean completed = false;

    public boolean isCompleted() {
        return completed;
    }

    public int shareType = -1;

    public boolean isValidShare(){
        return shareType != -1;
    }

    // 0=分享图片
    public boolean isPicShare(){
        if(shareType == 0){
            return true;
        }else{
            return false;
        }
    }

    public void parseJson(JSONObject json) {
        super.parseJson(json);
        if (json == null) return;
        JSONObject jo = json.optJSONObject("data");
        if(jo == null) {
            return ;
        }
        if(jo.length() < 0) {
            return ;
        }

        JSONArray jArr = jo.optJSONArray("list");
        // For data {"list":[{...},{...}],"sharetype":0}, mMenu gets two entries and isPicShare
        // returns true. A missing sharetype keeps -1, so isValidShare is false.
        shareType = jo.optInt("sharetype", -1);
        // parseMenu always returns true, so completed is true for any reply that reached this
        // point.
        completed = parseMenu(jArr);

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
