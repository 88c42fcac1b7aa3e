/*
 * Static helpers that other classes call for hashing, time and size text, storage paths and
 * network state. Most of them read context from MainActivity.instance, so they need that activity
 * to exist.
 */
package com.soldenix.android.foxtube.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;

import com.soldenix.android.foxtube.MainActivity;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppUtils {

  // Lower-case hex MD5 of the string.
  public static String hash(String s) {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
      // BigInteger(1, …) keeps the digest positive, and %032x pads leading zeros, so the result is
      // always 32 hex digits.
      return String.format("%032x", new BigInteger(1, digest));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  // A seed that stays the same for this install on this device.
  public static String hash(Context context) {
    return hash(getDeviceId() + context.getPackageName());
  }

  public static String getDeviceId() {
    return Settings.Secure.getString(MainActivity.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  public static String getVersionName() {
    MainActivity activity = MainActivity.instance;
    try {
      return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      return "";
    }
  }

  // ISO-8601 duration (PT1H2M3S) as h:mm:ss or m:ss
  public static String formatDuration(String iso) {
    Matcher m = Pattern.compile("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?").matcher(iso);
    if (!m.matches()) return "";
    int seconds = 0;
    for (int i = 1; i <= 3; i++) {
      // Hours, minutes and seconds fold in base 60: PT1H2M3S gives ((0*60+1)*60+2)*60+3 = 3723,
      // and a missing part counts as 0, so PT5S gives 5.
      seconds = seconds * 60 + (m.group(i) == null ? 0 : Integer.parseInt(m.group(i)));
    }
    return MainActivity.formatTime(seconds);
  }

  public static String formatSize(long bytes) {
    if (bytes < 1024) return bytes + " B";
    // Example: 1536 bytes gives "1.5 KB"; each unit starts at 1024 of the one below.
    if (bytes < 1024 * 1024) return String.format("%.1f KB", bytes / 1024f);
    if (bytes < 1024L * 1024 * 1024) return String.format("%.1f MB", bytes / (1024f * 1024));
    return String.format("%.2f GB", bytes / (1024f * 1024 * 1024));
  }

  // The video cache directory (the internal cache; the other places are a Pro feature).
  public static String getCacheDir() {
    return MainActivity.instance.getCacheDir().toString() + "/cache/";
  }

  public static boolean isExternalStorageRemovable() {
    return Environment.isExternalStorageRemovable();
  }

  public static File getExternalCacheDir(Context context) {
    File dir = context.getExternalCacheDir();
    // Falls back to the internal cache when no external cache directory is available.
    return dir != null ? dir : context.getCacheDir();
  }

  public static String[] getStoragePaths() {
    return splitPaths(System.getenv("EXTERNAL_STORAGE"));
  }

  public static String[] getSecondaryStoragePaths() {
    return splitPaths(System.getenv("SECONDARY_STORAGE"));
  }

  private static String[] splitPaths(String paths) {
    // A null or empty variable gives an empty array rather than one empty path.
    return paths == null || paths.length() == 0 ? new String[0] : paths.split(":");
  }

  public static boolean isWifiConnected() {
    NetworkInfo info = network();
    return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
  }

  public static boolean isNetworkConnected() {
    NetworkInfo info = network();
    return info != null && info.isConnected();
  }

  private static NetworkInfo network() {
    return ((ConnectivityManager) MainActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
  }
}
