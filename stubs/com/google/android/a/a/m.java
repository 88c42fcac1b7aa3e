// Plain stand-in for the shrunk Google Play licensing callback (com.google.android.vending.licensing.LicenseCheckerCallback)
// that the app implements as com.google.android.a.a.m. Licence: the checker i always refuses.
package com.google.android.a.a;

public interface m {
    /** allow(reason) */
    void a();

    /** dontAllow(reason) */
    void a(int reason);

    /** applicationError(errorCode) */
    void b();
}
