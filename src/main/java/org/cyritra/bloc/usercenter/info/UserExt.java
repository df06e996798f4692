/*
 * Holds extended player details (avatar, team, medal counts, item ids, item compositions and a
 * free-form key/value map) as a singleton on top of UserInfoBase. As in UserData, its storage key
 * and role key come from UserBase.computeSignature, and getCachedSignature writes that role key
 * before the base class rebuilds the signature. Extra key/value pairs collect in extendJson, and
 * the whole map is written into attrs as one serialized string on each setExtend.
 */
package org.cyritra.bloc.usercenter.info;

import static org.cyritra.bloc.usercenter.attr.UserExtAttr.*;

import android.content.Context;

import java.util.Iterator;
import java.util.List;

import org.cyritra.bloc.IItemCompose;
import org.cyritra.bloc.IUserExt;
import org.cyritra.bloc.UserCenter;
import org.cyritra.bloc.usercenter.util.AppUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserExt extends UserInfoBase implements IUserExt {
    private static UserExt instance = null;
    /**
     * Accumulates every setExtend pair across calls; only a new instance starts with an empty map.
     */
    protected JSONObject extendJson;

    private UserExt(Context context) {
        super(context);
        this.extendJson = new JSONObject();
    }

    public static synchronized UserExt getInstance(Context context) {
        if (instance == null) {
            instance = new UserExt(context);
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    @Override
    protected String buildSignature() {
        return encryptAttrs(R_ROLE_KEY,
                R_ROLE_AVATAR,
                R_TEAM_ID,
                R_TEAM_NAME,
                R_MEDAL_COUNT,
                R_ITEMS,
                R_ITEM_COMPOSES,
                R_EXTEND);
    }

    @Override
    protected String getSpKey() {
        return "ext_sp_key" + ((UserBase) UserCenter.userBase()).computeSignature();
    }

    @Override
    public String getCachedSignature() {
        String signature = ((UserBase) UserCenter.userBase()).computeSignature();
        super.setString(R_ROLE_KEY, signature);
        return super.getCachedSignature();
    }

    @Override
    public void setExtend(String key, String value) {
        if (key == null) return;

        try {
            // Android's JSONObject.put removes the key when the value is null, so setExtend(key,
            // null) deletes that entry.
            this.extendJson.put(key, value);
            super.setString(R_EXTEND, this.extendJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setItemComposes(List<IItemCompose> itemComposes) {
        JSONArray jsonArray = new JSONArray();
        Iterator i = itemComposes.iterator();

        while (i.hasNext()) {
            IItemCompose ic = (IItemCompose) i.next();
            // Each composite adds its attrs JSON object to the array, keyed as ItemCompose set
            // them; the cast requires ItemCompose instances.
            jsonArray.put(((ItemCompose) ic).attrs);
        }

        super.setString(R_ITEM_COMPOSES, jsonArray.toString());
    }

    @Override
    public void setItems(List<Integer> itemIds) {
        super.setString(R_ITEMS, AppUtils.joinIds(itemIds));
    }

    @Override
    public void setMedalCount(int sword, int king, int heroic) {
        // Negative counts are clamped to zero, e.g. (-1, 2, 5) is stored as "0,2,5".
        if (sword < 0) {
            sword = 0;
        }

        if (king < 0) {
            king = 0;
        }

        if (heroic < 0) {
            heroic = 0;
        }

        String medalCount = sword + "," + king + "," + heroic;
        super.setString(R_MEDAL_COUNT, medalCount);
    }

    @Override
    public void setRoleAvatar(String roleAvatar) {
        // setStringLimited drops values over 20 characters only when SDKConfig.DEBUG is set;
        // otherwise any length is stored.
        super.setStringLimited(R_ROLE_AVATAR, roleAvatar, 20);
    }

    @Override
    public void setTeamId(String teamId) {
        super.setStringLimited(R_TEAM_ID, teamId, 45);
    }

    @Override
    public void setTeamName(String teamName) {
        super.setStringLimited(R_TEAM_NAME, teamName, 20);
    }
}
