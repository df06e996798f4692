/*
 * Stand-in for the Facebook SDK's FacebookActivity (com.facebook.FacebookActivity), the screen that
 * runs the login and share dialogs and returns their result to the activity that started it. Here
 * no one signs in: it answers at once. Login gives a token and user id derived from the app id and
 * the app's package; share gives a post id derived from the user and the content. A test may make
 * the next answer a cancel or an error (cancelNext / failNext); nothing else does.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.math.BigInteger;
import java.security.MessageDigest;

public class FacebookActivity extends Activity {
    public static final String EXTRA_ACTION = "com.facebook.stand_in.action";
    public static final String EXTRA_CONTENT = "com.facebook.stand_in.content";
    public static final String EXTRA_TOKEN = "com.facebook.stand_in.token";
    public static final String EXTRA_USER_ID = "com.facebook.stand_in.user_id";
    public static final String EXTRA_POST_ID = "com.facebook.stand_in.post_id";
    public static final String EXTRA_ERROR = "com.facebook.stand_in.error";
    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_SHARE = "share";

    private static boolean cancelNext;
    private static String errorNext;

    /** For tests: the next dialog is cancelled by the user. */
    public static synchronized void cancelNext() {
        cancelNext = true;
    }

    /** For tests: the next dialog ends with this error. */
    public static synchronized void failNext(String error) {
        errorNext = error;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Answer answer = answer(getIntent(), getPackageName());
        setResult(answer.resultCode, answer.data);
        finish();
    }

    private Answer answer(Intent request, String packageName) {
        boolean cancel;
        String error;
        // Each answer takes and clears both test switches, so they affect one dialog only; a
        // cancel wins over a pending error.
        synchronized (FacebookActivity.class) {
            cancel = cancelNext;
            error = errorNext;
            cancelNext = false;
            errorNext = null;
        }
        Intent data = new Intent();
        int code = RESULT_OK;
        if (cancel) {
            code = RESULT_CANCELED;
        } else if (error != null) {
            // An error still returns RESULT_OK; callers read EXTRA_ERROR first.
            data.putExtra(EXTRA_ERROR, error);
        } else {
            String userId = userId(FacebookSdk.getApplicationId(), packageName);
            if (ACTION_LOGIN.equals(request.getStringExtra(EXTRA_ACTION))) {
                data.putExtra(EXTRA_USER_ID, userId);
                data.putExtra(EXTRA_TOKEN, "EAA" + hash("token:" + FacebookSdk.getApplicationId() + ":" + userId));
            } else {
                data.putExtra(EXTRA_POST_ID, userId + "_" + hash(String.valueOf(request.getStringExtra(EXTRA_CONTENT))).substring(0, 12));
            }
        }
        return new Answer(code, data);
    }

    /** The stand-in's user of an app: digits derived from the app id and package. */
    public static String userId(String appId, String packageName) {
        return new BigInteger(1, digest(appId + "/" + packageName)).toString().substring(0, 15);
    }

    static String hash(String text) {
        return new BigInteger(1, digest(text)).toString(16);
    }

    private static byte[] digest(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Answer {
        final int resultCode;
        final Intent data;

        Answer(int resultCode, Intent data) {
            this.resultCode = resultCode;
            this.data = data;
        }
    }
}
