/*
 * Stand-in for Google Play services auth's GoogleAuthUtil (com.google.android.gms.auth.GoogleAuthUtil):
 * getToken answers with an OAuth token derived from the account, the scope and the app's package (no
 * Google server is asked). A test may make the next call throw (failNext); nothing else does.
 */
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

public final class GoogleAuthUtil {
    private static Exception nextFailure;

    private GoogleAuthUtil() {
    }

    /** For tests: the next getToken throws this (an IOException or a GoogleAuthException). */
    public static synchronized void failNext(Exception e) {
        nextFailure = e;
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        // Unlike Play services, which throws IllegalStateException on the main thread, this stub
        // may be called from any thread.
        Exception failure;
        synchronized (GoogleAuthUtil.class) {
            failure = nextFailure;
            nextFailure = null;
        }
        if (failure instanceof IOException) {
            throw (IOException) failure;
        }
        if (failure instanceof GoogleAuthException) {
            throw (GoogleAuthException) failure;
        }
        if (accountName == null || scope == null || !scope.startsWith("oauth2:")) {
            throw new GoogleAuthException("BadRequest");
        }
        return "ya29." + hash(accountName + "|" + scope + "|" + context.getPackageName());
    }

    private static String hash(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            return new BigInteger(1, d).toString(36);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
