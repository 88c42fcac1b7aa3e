/*
 * Checks that the stored session hash equals the value a successful license callback would have
 * produced. It then stores hashes of the app's first signing signature and of the dex CRC on the
 * activity, enables or disables RemoteConfigTask by the result, and sends a ping. The hash check
 * and the reflective lookups are independent: a reflection failure is printed and skipped, and the
 * verdict still comes from the hash comparison.
 */
package com.soldenix.android.foxtube;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.soldenix.android.foxtube.ui.AppUtils;

import java.lang.reflect.InvocationTargetException;

final class LicenseVerifyRunnable implements Runnable {
    final MainActivity activity;

    LicenseVerifyRunnable(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void run() {

        String str = activity.randomA + "." + activity.randomB + "FoxTube";
        String cryptoSeed = AppUtils.hash(MainActivity.instance);
        // Uses the same input as LicenseCallback.a(), so verified is false if that callback never
        // ran or the random values have since changed.
        String cryptoSign = AppUtils.hash(str + cryptoSeed);
        boolean verified = cryptoSign.equals(activity.sessionHash);
        
        try {
            // Both method names are stored encoded and recovered at run time by Base64-decoding,
            // reversing the text, and shifting its characters by -4 and -10 respectively.
            String clazzStr = new String(Base64.decode(
                    "dmlrZXJlUWlrZW9nZVR4aWs=", Base64.DEFAULT));
            String clazz = MainActivity.shiftChars(
                    MainActivity.reverseString(clazzStr), -4);
            
            String clazzStr2 = new String(Base64.decode(
                    "eXB4U29xa3Vta1p+b3E=", Base64.DEFAULT));
            String clazz2 = MainActivity.shiftChars(
                    MainActivity.reverseString(clazzStr2), -10);
            // The first method is invoked on the activity with no arguments. The second is invoked
            // on that result with the package name and PackageManager.GET_SIGNATURES, and its
            // result is cast to PackageInfo.
            Object networkInfo = MainActivity.instance.getClass().getMethod(clazz).invoke(activity);
            Object netObj = networkInfo.getClass().getMethod(clazz2,
                    String.class, int.class).invoke(networkInfo,
                    activity.getPackageName(), PackageManager.GET_SIGNATURES);

            PackageInfo packageInfo = (PackageInfo) netObj;
            // Only the first signature is used, through its hashCode.
            activity.demoKey = AppUtils.hash("" + packageInfo.signatures[0].hashCode());
            
            activity.secret = AppUtils.hash("" + activity.getDexCrc());

        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        
        // Only the three reflection exceptions are caught above; any other exception, such as a
        // failed cast, ends run before this point.
        RemoteConfigTask.setEnabled(verified);
        
        // active is true only for a debuggable build, whatever the verification result.
        activity.active = (0 != (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        RemoteConfigTask.sendPing();
    }
}
