// Plain stand-in for Play services' com.google.android.gms.auth.GoogleAuthException (sign-in: plain stand-in, no server).
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
