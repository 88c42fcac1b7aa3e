/*
 * Sets up the license callback and the objects that run the check once per activity, then starts
 * the check with MainActivity.doCheck on every run.
 */
package com.soldenix.android.foxtube;

import android.provider.Settings;

final class LicenseInitRunnable implements Runnable {
    final MainActivity activity;

    LicenseInitRunnable(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void run() {
        // castContext serves as the set-up marker, so repeated runs reuse the same callback and
        // castConnection.
        if (activity.castContext == null) {
            activity.castContext = new LicenseCallback(activity, (byte) 0);
            // The device's Android ID is passed, along with keyBytes and the package name, into
            // the innermost constructor below.
            String androidId = Settings.Secure.getString(activity.getContentResolver(), "android_id");
            activity.castConnection = new com.google.android.a.a.i(activity,
                    new com.google.android.a.a.t(activity,
                    new com.google.android.a.a.a_2(MainActivity.keyBytes, activity.getPackageName(), androidId)),
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAinxXVk73bQyPWHZz1Iomrkya+gYnTNvhEydK2rVoGndeQrD5SNTJDpYQjXQ4hNu30+ST/JALVOlAqRB4UiSjAoK+LIv2a63RuKGQy6eBheTZMIjZ5C2vHgUsRWIS5vk+Bjmoyhc2jxYPzfnDpKAm+3Ukig8ldaMRcaex1catTW+9qo93ojZ6VnacK9sdiRaJvJSS35lAEM4Xps+8TBleB7Pj2/73qEX+NMx4Jjwxk4xaX9JYUBKG+wO4hYXnzLnoFZ6e+A66GpcbklB2VPPGpR+PFtcW2weVl1z0HzjQNrgYnv4kcEc8OUVZ3SyHvxlLsSF56FCyqXFbjK/28Wx4qwIDAQAB");
        }
        activity.doCheck();
    }
}
