/*
 * Bind status response that records, for Facebook, Google, WeChat and Twitter, whether each is
 * bound and its nickname, and keeps the raw JSON text.
 */
package com.misaza.global.response;

import org.json.JSONObject;

public class BindInfo extends BaseResponse2 {

    private String uid;

    /**
     * The whole response as JSONObject.toString renders it, for callers that need fields this
     * class does not parse.
     */
    private String rawJson;
    /**
     * facebook绑定标识（0：未绑定，1：绑定）
     */
    private int fbBind;
    /**
     * facebook绑定昵称
     */
    private String fbNickName;
    /**
     * google绑定标识（0：未绑定，1：绑定）
     */
    private int googleBind;
    /**
     * google绑定昵称
     */
    private String googleNickName;
    /**
     * 微信绑定标识（0：未绑定，1：绑定）
     */
    private int weChatBind;
    /**
     * 微信昵称
     */
    private String weChatNickName;

    /**
     * twitter游戏 绑定标识(0：未绑定，1：绑定)
     */
    private int twitterBind;

    private String twitterNickName;


    public int getWeChatBind() {
        return weChatBind;
    }

    public String getWeChatNickName() {
        return weChatNickName;
    }

    public int getFbBind() {
        return fbBind;
    }

    public String getFbNickName() {
        return fbNickName;
    }

    public int getGoogleBind() {
        return googleBind;
    }

    public String getGoogleNickName() {
        return googleNickName;
    }


    public int getTwitterBind() {
        return twitterBind;
    }

    public String getTwitterNickName() {
        return twitterNickName;
    }

    public String getRawJson() {
        return rawJson;
    }

    @Override
    public void parseJson(JSONObject json) {
        // Captured before any field is read, so it holds the whole object, code and msg included.
        rawJson = json.toString();
        super.parseJson(json);
        uid = json.optString("uid", "");
        // Missing flags default to 0, meaning not bound, and missing nicknames default to empty
        // strings.
        fbBind = json.optInt("fbBind", 0);
        fbNickName = json.optString("fbNickName", "");

        googleBind = json.optInt("googleBind", 0);
        googleNickName = json.optString("googleNickName", "");

        weChatBind = json.optInt("weChatBind", 0);
        weChatNickName = json.optString("weChatNickName", "");

        twitterBind = json.optInt("twitterBind", 0);
        twitterNickName = json.optString("twitterNickName", "");
    }
}
