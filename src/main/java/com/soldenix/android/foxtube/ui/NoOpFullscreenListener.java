/*
 * Default listener that ignores each fullscreen change, so controllers need no null check until
 * another listener is set.
 */
package com.soldenix.android.foxtube.ui;

final class NoOpFullscreenListener
  implements FullscreenListener
{
  @Override
  public final void onFullscreenChanged(boolean uiShown)
  {
  }
}
