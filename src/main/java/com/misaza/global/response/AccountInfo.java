/*
 * Login response model that adds account identity, token and status fields to the base code and
 * msg, all filled by parseJson.
 */
package com.misaza.global.response;

import org.json.JSONObject;

public class AccountInfo extends BaseResponse2 {
    private String suid;
    private String uid;
    private String accessToken;
    private int status;
    private int userType;

    private int pwdStatus;


    public AccountInfo setUserType(int userType) {
        this.userType = userType;
        return this;
    }

    /**
     * LoginManager2 sends this value, not uid, as the uid extra to its listeners.
     */
    public String getSuid() {
        return suid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getStatus() {
        return status;
    }

    public int getPwdStatus() {
        return pwdStatus;
    }

    public int getUserType() {
        return userType;
    }

    /**
     * Missing string fields become empty strings and missing numbers 0, so a sparse response
     * yields userType 0 rather than an error.
     */
    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        suid = json.optString("suid", "");
        uid = json.optString("uid", "");
        accessToken = json.optString("accessToken", "");
        status = json.optInt("status", 0);
        userType = json.optInt("userType", 0);
        pwdStatus = json.optInt("pwdStatus", 0);
    }
}
