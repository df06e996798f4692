/*
 * Twitter sign-in channel: init takes the consumer key and secret from the config map and
 * initializes the Twitter SDK. Login then runs the SDK's authorize flow and hands the OAuth token
 * and secret to the listener. The authorize screen's answer arrives only if the host activity
 * forwards its result through onActivityResult, which passes it to the same TwitterAuthClient that
 * login used.
 */
package com.misaza.global.third;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.misaza.global.support.SdkLog;
import com.misaza.global.third.domain.LoginResult;
import com.misaza.global.third.interfaces.OnLoginListener;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Map;

public class ThirdTwitter extends BaseThird {
    static final String TAG = ThirdTwitter.class.getName();

    private String mConsumerKey;
    private String mConsumerSecret;
    private TwitterAuthClient mTwitterAuthClient;

    public ThirdTwitter(Activity activity) {
        super(activity);
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.TWITTER;
    }

    @Override
    void init(Map<String, Object> objectMap) {
        // A null map leaves the SDK uninitialized and both credentials null, so a later login
        // fails with the config message.
        if (objectMap != null) {
            String str;

            // A missing key stops before the secret is read or Twitter is initialized; a missing
            // secret stops after the key has been stored; login fails in both cases because it
            // checks both fields.
            mConsumerKey = (String) objectMap.get("TWITTER_KEY");
            if (TextUtils.isEmpty(mConsumerKey)) {
                str = "未配置[TWITTER_KEY]";
                SdkLog.warn(str);
                return;
            }

            mConsumerSecret = (String) objectMap.get("TWITTER_SECRET");
            if (TextUtils.isEmpty(mConsumerSecret)) {
                str = "未配置[TWITTER_SECRET]";
                SdkLog.warn(str);
                return;
            }

            // Initialization runs only when both values are present, with debug output turned off.
            Twitter.initialize(new TwitterConfig.Builder(mActivity)
                    .logger(new DefaultLogger(Log.DEBUG))
                    .twitterAuthConfig(new TwitterAuthConfig(
                            mConsumerKey, mConsumerSecret))
                    .debug(false)
                    .build());
        }
    }

    @Override
    public boolean isSessionValid() {
        return false;
    }

    @Override
    public void login(final OnLoginListener listener) {
        // Checks the fields set by init, so a login before init, or after an init with missing
        // values, fails at once without contacting Twitter.
        if (TextUtils.isEmpty(mConsumerKey)
                || TextUtils.isEmpty(mConsumerSecret)) {
            if (listener != null) {
                listener.onLoginFailed(getChannel(), "No config Twitter ConsumerKey or ConsumerSecret");
            }
            return;
        }

        // One client is created on the first login and reused, so the request code matched in
        // onActivityResult belongs to the client that started authorization.
        if (mTwitterAuthClient == null) {
            mTwitterAuthClient = new TwitterAuthClient();
        }
        mTwitterAuthClient.authorize(mActivity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // The session's token becomes the access token, and the secret goes into the
                // extras under "tokenSecret"; OAuth 1.0a needs both to sign Twitter requests.
                TwitterAuthToken authToken = result.data.getAuthToken();
                String token = authToken.token;
                String secret = authToken.secret;

                SdkLog.info(TAG, "Authorize success");

                if (listener != null) {
                    LoginResult res = new LoginResult(getChannel());
                    res.setAccessToken(token);
                    res.putExtra("tokenSecret", secret);

                    listener.onLoginSucceed(getChannel(), res);
                }
            }

            @Override
            public void failure(TwitterException e) {
                // The exception's message is both logged and passed to the listener as the failure
                // reason.
                SdkLog.info(TAG, "Authorize failure error:" + e.getMessage());
                if (listener != null) {
                    listener.onLoginFailed(getChannel(), e.getMessage());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to an existing client and only for its request code; the base-class call
        // above receives every code.
        if (mTwitterAuthClient != null && requestCode == mTwitterAuthClient.getRequestCode()) {
            mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
