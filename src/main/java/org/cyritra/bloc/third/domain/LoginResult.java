package org.cyritra.bloc.third.domain;

/**
 * A channel's sign-in result as BaseThird stores it: user id, access token, expiry.
 */
public class LoginResult {
    /**
     * All fields are final, so a changed sign-in needs a new LoginResult.
     */
    private final String uid;
    private final String accessToken;
    /**
     * Kept as the channel gave it; no unit is applied here.
     */
    private final long expiresIn;

    public LoginResult(String uid, String accessToken, long expiresIn) {
        this.uid = uid;
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
