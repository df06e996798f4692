/*
 * A mutable holder that a login channel fills and passes to OnLoginListener.onLoginSucceed: the
 * fixed channel, a token, an open id and a free-form extras map.
 */
package com.misaza.global.third.domain;

import com.misaza.global.third.ThirdChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * What a login channel hands back: its access token, open id and extras ("login_result",
 * "tokenSecret").
 */
public class LoginResult {
    private final ThirdChannel channel;
    private String accessToken;
    private String openId;
    /**
     * Created once and never replaced. getExtra() returns this live map, so changes made through
     * it show in the result, and putExtra with an existing key replaces that key's value.
     */
    private final Map<String, Object> extra = new HashMap<String, Object>();

    public LoginResult(ThirdChannel channel) {
        this.channel = channel;
    }

    public ThirdChannel getChannel() {
        return channel;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public Object getExtra(String key) {
        return extra.get(key);
    }

    public void putExtra(String key, Object value) {
        extra.put(key, value);
    }
}
