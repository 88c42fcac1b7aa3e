// Plain stand-in for Play services' com.google.android.gms.auth.GooglePlayServicesAvailabilityException, which
// google-api-client-android 1.25.0 catches and wraps (sign-in: plain stand-in, no server).
package com.google.android.gms.auth;

import android.content.Intent;

public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {
    private final int connectionStatusCode;

    public GooglePlayServicesAvailabilityException(int connectionStatusCode, String message, Intent intent) {
        super(message, intent);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
