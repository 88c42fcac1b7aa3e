// Plain stand-in for Play services' com.google.android.gms.auth.GoogleAuthUtil as google-api-client-android 1.25.0's
// GoogleAccountCredential calls it. Sign-in: plain stand-in, no server and no key: the token is "ya29." + the chosen
// account's name.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    /** getToken(context, accountName, scope): "ya29." + accountName; no account chosen -> GoogleAuthException */
    public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        if (accountName == null || accountName.length() == 0) throw new GoogleAuthException("BadUsername");
        return "ya29." + accountName;
    }

    /** invalidateToken(context, token): nothing is cached, so nothing to drop */
    public static void invalidateToken(Context context, String token) {
    }
}
