/*
 * Handles the three outcomes of the license check. a() handles success and stores a session hash,
 * a(int) records a failure message with its code, and b() only continues. Each ends by calling
 * MainActivity.postLicenseCheck, and LicenseVerifyRunnable later recomputes the hash set on
 * success.
 */
package com.soldenix.android.foxtube;

import com.soldenix.android.foxtube.ui.AppUtils;

final class LicenseCallback implements com.google.android.a.a.m {
    final MainActivity activity;

    private LicenseCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void a() {
        // All work is skipped once the activity is finishing.
        if (!activity.isFinishing()) {
            activity.errorMessage = "LICENSE CHECK OK";
            // sessionHash is the hash of randomA + "." + randomB + "FoxTube" + hash(activity).
            // LicenseVerifyRunnable builds the same string, so it matches only while randomA and
            // randomB are unchanged.
            String tmp = activity.randomA + "." + activity.randomB
                    + "FoxTube"
                    + AppUtils.hash(MainActivity.instance);
            activity.sessionHash = AppUtils.hash(tmp);
            activity.postLicenseCheck();
        }
    }

    @Override
    public final void a(int code) {
        if (!activity.isFinishing()) {
            // Code 291 gets a message without the code; any other code is appended to the message.
            if (code == 291) {
                activity.errorMessage = "LICENCE CHECK FAILED";
                activity.postLicenseCheck();
            } else {
                activity.errorMessage = "LICENCE CHECK FAILED: " + code;
                activity.postLicenseCheck();
            }
        }
    }

    @Override
    public final void b() {
        // Unlike the other two methods, this one does not check isFinishing.
        activity.postLicenseCheck();
    }
    
    /**
     * Package-level constructor used by LicenseInitRunnable; the byte argument is ignored.
     */
    LicenseCallback(MainActivity paramMainActivity, byte paramByte)
    {
      this(paramMainActivity);
    }
}
