/*
 * Callback that reports whether the system UI is now shown (true) or hidden (false).
 */
package com.soldenix.android.foxtube.ui;

public abstract interface FullscreenListener
{
  public abstract void onFullscreenChanged(boolean uiShown);
}
