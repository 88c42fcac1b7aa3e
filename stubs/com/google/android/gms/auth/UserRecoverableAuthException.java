// Plain stand-in for Play services' com.google.android.gms.auth.UserRecoverableAuthException, which
// google-api-client-android 1.25.0 catches and wraps (sign-in: plain stand-in, no server; it never needs consent).
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    /** the intent that lets the user recover */
    public Intent getIntent() {
        return intent;
    }
}
