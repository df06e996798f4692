/*
 * Stand-in for Twitter Kit's TwitterAuthClient (com.twitter.sdk.android.core.identity.TwitterAuthClient):
 * authorize answers on the main thread, without a web page, with a session whose token and secret
 * are derived from the consumer key and the app's package. Without Twitter.initialize it fails. A
 * test may make the next authorize fail (failNext); nothing else does.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.math.BigInteger;
import java.security.MessageDigest;

public class TwitterAuthClient {
    private static String nextFailure;

    /** For tests: the next authorize fails with this message. */
    public static synchronized void failNext(String message) {
        nextFailure = message;
    }

    /**
     * Fixed at 140 in this stub; Twitter Kit returns the request code of the app's
     * TwitterAuthConfig.
     */
    public int getRequestCode() {
        return 140;
    }

    public void authorize(final Activity activity, final Callback<TwitterSession> callback) {
        final String failure;
        synchronized (TwitterAuthClient.class) {
            failure = nextFailure;
            nextFailure = null;
        }
        final TwitterAuthConfig auth = Twitter.getAuthConfig();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (auth == null) {
                    callback.failure(new TwitterException("Must initialize Twitter before authorize"));
                } else if (failure != null) {
                    callback.failure(new TwitterException(failure));
                } else {
                    String seed = auth.getConsumerKey() + "|" + activity.getPackageName();
                    long userId = new BigInteger(1, digest("user|" + seed)).longValue() & Long.MAX_VALUE;
                    TwitterAuthToken token = new TwitterAuthToken(userId + "-" + hex("token|" + seed),
                            hex("secret|" + auth.getConsumerSecret() + "|" + seed));
                    callback.success(new Result<>(new TwitterSession(token, userId, "user" + userId)));
                }
            }
        });
    }

    /**
     * Does nothing in this stub; Twitter Kit hands the result to the pending authorization so its
     * callback runs.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static String hex(String text) {
        return new BigInteger(1, digest(text)).toString(16);
    }

    private static byte[] digest(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
