// Plain stand-in for the shrunk Google Play licensing AESObfuscator (com.google.android.vending.licensing.AESObfuscator)
// that the app builds as com.google.android.a.a.a_2. Licence: the checker i always refuses; this only holds what it is given.
package com.google.android.a.a;

public class a_2 {
    final byte[] salt;
    final String applicationId;
    final String deviceId;

    public a_2(byte[] salt, String applicationId, String deviceId) {
        this.salt = salt;
        this.applicationId = applicationId;
        this.deviceId = deviceId;
    }
}
