/*
 * Turns a player-info JSON reply into a TaskUserInfo. It also stores the player's uid, token and
 * role id through AppUtils.saveTitle under "bloc.live.data". parsePlayerJson returns null for null
 * input or when "code" is anything but 0, and a missing code counts as -1. With code 0 it always
 * returns an instance, but userInfo is set and isSuccess is true only when a "data" object is
 * present. Text that is not a JSON object throws JSONException.
 */
package org.cyritra.bloc.usercenter.entry;

import android.content.Context;

import java.io.IOException;
import java.io.Serializable;

import org.cyritra.bloc.usercenter.data.UserInfoData;
import org.cyritra.bloc.usercenter.util.AppUtils;
import org.cyritra.bloc.usercenter.util.SdkLogger;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskUserInfo implements Serializable{

    UserInfoData userInfo;

    public boolean isSuccess = false;

    /**
     * userName is parsed as the JSON reply text. For example, {"code":0} with no data gives an
     * instance where isSuccess is false and getUserInfoData returns null.
     */
    public static TaskUserInfo parsePlayerJson(Context context, String userName) throws JSONException, IOException {
        TaskUserInfo info = null;
        if (userName == null) {
            return null;
        }
        if (userName != null) {
            if(userName.length() < 0){
                return null;
            }
            JSONObject jsonra = new JSONObject(userName);
            // the payload carries the player token, so it is not logged
            SdkLogger.logInfo("TaskAnchorInfo", "postMethod request return");
            if(jsonra != null) {
                int code = jsonra.optInt("code", -1);
                if (code != 0) {
                    return null;
                }

                // The same text is parsed a second time; js holds the same content as jsonra.
                JSONObject js = new JSONObject(userName);
                SdkLogger.logInfo("TaskAnchorInfo", "return josn data received");
                JSONObject playerData = js.optJSONObject("data");
                info = new TaskUserInfo();
                if (playerData != null) {
                    UserInfoData infoData = new UserInfoData();
                    infoData.setUid(playerData.optString("uid"));
                    // optString yields "" for a missing key, so absent fields are stored as empty
                    // strings.
                    infoData.setsChusToken(playerData.optString("token"));
                    infoData.setRid(playerData.optString("roleid"));
                    String data = infoData.serialize();
                    SdkLogger.logDebug("TaskAnchorInfo", "try cache player data");
                    // Saving happens before the result is returned, so the stored copy matches
                    // userInfo on this instance.
                    AppUtils.saveTitle(context, "bloc.live.data", data);
                    info.userInfo = infoData;
                    info.isSuccess = true;
                }
            }
        }
        return info;
    }

    public UserInfoData getUserInfoData(){
        if(userInfo != null){
            return userInfo;
        }
        return null;
    }
}
