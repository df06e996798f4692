/*
 * Holds the player's uid, token and role id. serialize writes them as a JSON object under the keys
 * uid, token and roleid.
 */
package org.cyritra.bloc.usercenter.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** The live player's ids and token (TaskUserInfo). */
public class UserInfoData implements Serializable {
    private String uid;
    private String sChusToken;
    private String rid;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setsChusToken(String token) {
        this.sChusToken = token;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    /** {"uid","token","roleid"} as a JSON string */
    public String serialize() {
        JSONObject json = new JSONObject();
        // A field that is null is left out of the output, because org.json's put with a null value
        // removes the key.
        try {
            json.put("uid", uid);
            json.put("token", sChusToken);
            json.put("roleid", rid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
