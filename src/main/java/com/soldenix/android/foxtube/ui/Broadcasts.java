/*
 * Sends the app's internal broadcasts for playlist changes, per-video refreshes and login-state
 * changes. Each helper builds an Intent with a fixed action string, adds its extra if it has one,
 * and routes it through sendBroadcast.
 */
package com.soldenix.android.foxtube.ui;

import android.content.Intent;

import com.soldenix.android.foxtube.MainActivity;

public final class Broadcasts {
  public static void sendPlaylistUpdated() {
    Intent intent = new Intent();
    intent.setAction("PlaylistUpdatedBR");
    sendBroadcast(intent);
  }

  public static void sendBroadcast(Intent intent) {
    // When MainActivity.instance is null, the intent is dropped without error.
    if (MainActivity.instance != null)
      MainActivity.instance.sendBroadcast(intent);
  }

  public static void sendRefreshAll(String videoId) {
    Intent intent = new Intent();
    intent.setAction("RefreshAllBR");
    intent.putExtra("videoid", videoId);
    sendBroadcast(intent);
  }

  public static void sendLoginStateChanged(boolean loggedIn) {
    Intent intent = new Intent();
    intent.setAction("LoginStateChangedBR");
    intent.putExtra("login", loggedIn);
    sendBroadcast(intent);
  }
}
