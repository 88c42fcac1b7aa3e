// Plain stand-in for the shrunk Google Play licensing LicenseChecker (com.google.android.vending.licensing.LicenseChecker)
// that the app calls as com.google.android.a.a.i. Licence: always refuses. No licence server, no key: every check
// answers dontAllow(NOT_LICENSED) from the checker's own background thread, as the real library answers.
package com.google.android.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

public class i {
    /** Policy.NOT_LICENSED */
    private static final int NOT_LICENSED = 0x231;

    private final Handler handler;

    public i(Context context, t policy, String encodedPublicKey) {
        HandlerThread thread = new HandlerThread("background thread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /** checkAccess(callback): always answers callback.a(NOT_LICENSED) */
    public void a(final m callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.a(NOT_LICENSED);
            }
        });
    }

    /** onDestroy(): stops the background thread */
    public void a() {
        handler.getLooper().quit();
    }
}
