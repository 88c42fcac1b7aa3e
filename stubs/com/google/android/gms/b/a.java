// Plain stand-in for the shrunk Play services checked exception (com.google.android.gms.b.a) that the app catches and that
// GoogleAuthException extends. Sign-in: plain stand-in, no server.
package com.google.android.gms.b;

public class a extends Exception {
    public a(String message) {
        super(message);
    }
}
