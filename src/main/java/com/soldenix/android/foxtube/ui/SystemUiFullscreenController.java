/*
 * Handles fullscreen on API 11 and up through View.setSystemUiVisibility. The constructor turns
 * flags into a shown value and a hidden value, and hideUi and showUi only request one of them.
 * uiShown2 and the listener are updated later by SystemUiVisibilityListener once the system
 * reports the change.
 */
package com.soldenix.android.foxtube.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.View;

@TargetApi(11)
public final class SystemUiFullscreenController extends LegacyFullscreenController
{
  int normalFlags;
  private int hiddenFlags;
  int systemUiMask = 1;
  boolean uiShown2 = true;
  private View.OnSystemUiVisibilityChangeListener visibilityListener = new SystemUiVisibilityListener(this);

  protected SystemUiFullscreenController(Activity activity, View view, int flags)
  {
    super(activity, view, flags);
    this.normalFlags = 0;
    this.hiddenFlags = 1;
    // Example: flags 2 gives normalFlags 0x600, hiddenFlags 0x607 and systemUiMask 3. Flags 4
    // gives 0x200, 0x203 and 3. Flags 0 or 1 keep 0, 1 and 1.
    if ((0x2 & this.flags) != 0)
    {
      this.normalFlags |= 1024;
      this.hiddenFlags = (0x404 | this.hiddenFlags);
    }
    if ((0x6 & this.flags) != 0)
    {
      this.normalFlags = (0x200 | this.normalFlags);
      this.hiddenFlags = (0x202 | this.hiddenFlags);
      this.systemUiMask = (0x2 | this.systemUiMask);
    }
  }

  @Override
  public void hideUi()
  {
    this.view.setSystemUiVisibility(this.hiddenFlags);
  }

  @Override
  public void init()
  {
    this.view.setOnSystemUiVisibilityChangeListener(this.visibilityListener);
  }

  @Override
  public boolean isUiShown()
  {
    return this.uiShown2;
  }

  @Override
  public void showUi()
  {
    this.view.setSystemUiVisibility(this.normalFlags);
  }
}
