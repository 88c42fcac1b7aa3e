/*
 * Handles fullscreen before API 11 through window flags. hideUi and showUi set or clear the 1024
 * window flag only when flags bit 0x2 is set. Both always notify the listener and record the
 * result in uiShown, which starts true.
 */
package com.soldenix.android.foxtube.ui;

import android.app.Activity;
import android.view.View;

public class LegacyFullscreenController extends FullscreenController
{
  private boolean uiShown = true;

  protected LegacyFullscreenController(Activity activity, View view, int flags)
  {
    super(activity, view, flags);
  }

  @Override
  public void hideUi()
  {
    if ((0x2 & this.flags) != 0)
      this.activity.getWindow().setFlags(1024, 1024);
    // The listener runs before uiShown changes, so isUiShown still returns the old value inside
    // the callback.
    this.listener.onFullscreenChanged(false);
    this.uiShown = false;
  }

  @Override
  public void init()
  {
    // Unless flags bit 0x1 is set, window flags 768 are switched on once here.
    if ((0x1 & this.flags) == 0)
      this.activity.getWindow().setFlags(768, 768);
  }

  @Override
  public boolean isUiShown()
  {
    return this.uiShown;
  }

  @Override
  public void showUi()
  {
    if ((0x2 & this.flags) != 0)
      this.activity.getWindow().setFlags(0, 1024);
    this.listener.onFullscreenChanged(true);
    this.uiShown = true;
  }
}
