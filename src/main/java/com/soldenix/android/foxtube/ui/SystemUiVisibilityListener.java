/*
 * Receives system UI visibility changes for its SystemUiFullscreenController. It notifies the
 * owner's listener, then records the state in uiShown2.
 */
package com.soldenix.android.foxtube.ui;

import android.os.Build;
import android.view.View;

final class SystemUiVisibilityListener
  implements View.OnSystemUiVisibilityChangeListener
{
  final SystemUiFullscreenController owner;

  SystemUiVisibilityListener(SystemUiFullscreenController owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onSystemUiVisibilityChange(int visibility)
  {
    // Any bit of systemUiMask in visibility counts as hidden; with mask 3, visibility 2 means
    // hidden and 0 means shown.
    if ((this.owner.systemUiMask & visibility) != 0)
    {
      if (Build.VERSION.SDK_INT < 16)
      {
        this.owner.activity.getActionBar().hide();
        this.owner.activity.getWindow().setFlags(1024, 1024);
      }
      this.owner.listener.onFullscreenChanged(false);
      this.owner.uiShown2 = false;
      return;
    }
    // When the bars come back, normalFlags is applied again. Below API 16 the action bar and the
    // 1024 window flag are also toggled here by hand.
    this.owner.view.setSystemUiVisibility(this.owner.normalFlags);
    if (Build.VERSION.SDK_INT < 16)
    {
      this.owner.activity.getActionBar().show();
      this.owner.activity.getWindow().setFlags(0, 1024);
    }
    this.owner.listener.onFullscreenChanged(true);
    this.owner.uiShown2 = true;
  }
}
