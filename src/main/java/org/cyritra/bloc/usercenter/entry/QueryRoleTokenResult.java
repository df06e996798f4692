/*
 * Reads a role-token reply: after the envelope it takes r_token, r_expires and the "sf" share
 * data, each left null when absent.
 */
package org.cyritra.bloc.usercenter.entry;

import org.cyritra.bloc.usercenter.util.SdkLogger;
import org.json.JSONObject;

public class QueryRoleTokenResult extends BaseResponse {
    String roleToken;
    String roleExpires;
    String shareData;

    public String getRoleToken() {
        return roleToken;
    }

    public String getShareData() {
        return shareData;
    }

    public void parseJson(JSONObject json) {
        // Runs before the null check below, so the envelope is read first.
        super.parseJson(json);
        // the response carries the role token, so only its presence is logged
        SdkLogger.logDebug("tk ret", json == null ? "null" : "received");
        if(json == null) {
            return;
        }
        roleToken = readString(json, "r_token");
        roleExpires = readString(json, "r_expires");
        shareData = readStringOrDefault(json, "sf", null);
    }
}
