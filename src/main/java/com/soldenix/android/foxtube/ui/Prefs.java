/*
 * Reads and writes the "prefs" SharedPreferences file, opened through MainActivity.instance with
 * mode 0 on every call. Writers commit each value at once. Readers default to false for booleans,
 * "" for strings and 0 for ints.
 */
package com.soldenix.android.foxtube.ui;

import android.content.SharedPreferences;

import com.soldenix.android.foxtube.MainActivity;

public final class Prefs {
  public static int getInt2(String key)
  {
	SharedPreferences prefs = prefs();
	int defaultValue = 0;
	// cachePolicy is the one int key whose missing value reads as 1 instead of 0.
	if (key.equals("cachePolicy")) {
		defaultValue = 1;
	}
    return prefs.getInt(key, defaultValue);
  }

  private static SharedPreferences prefs()
  {
    return MainActivity.instance.getSharedPreferences("prefs", 0);
  }

  public static void putInt(String key, int value)
  {
    SharedPreferences.Editor editor = prefs().edit();
    editor.putInt(key, value);
    editor.commit();
  }

  public static void putString(String key, String value)
  {
    SharedPreferences.Editor editor = prefs().edit();
    editor.putString(key, value);
    editor.commit();
  }

  public static void putBoolean(String key, boolean value)
  {
    SharedPreferences.Editor editor = prefs().edit();
    editor.putBoolean(key, value);
    editor.commit();
  }

  public static boolean getBoolean2(String key)
  {
    return prefs().getBoolean(key, false);
  }

  public static String getString2(String key)
  {
    return prefs().getString(key, "");
  }
}
