/*
 * Stand-in for Google Play services auth's UserRecoverableAuthException
 * (com.google.android.gms.auth.UserRecoverableAuthException): the user must consent first; the
 * Intent opens the consent screen.
 */
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent == null ? null : new Intent(intent);
    }
}
