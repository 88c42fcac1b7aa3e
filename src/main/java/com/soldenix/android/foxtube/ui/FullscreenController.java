/*
 * Base for hiding and showing the system UI around a view. create picks the implementation by API
 * level: SystemUiFullscreenController for SDK 11 and up, LegacyFullscreenController below that.
 * The bits in flags select behaviour in the subclasses, and listener is told of each visibility
 * change. Call init first, because the newer implementation only learns of visibility changes
 * through the listener it registers there.
 */
package com.soldenix.android.foxtube.ui;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public abstract class FullscreenController
{
  private static FullscreenListener defaultListener = new NoOpFullscreenListener();
  protected Activity activity;
  protected int flags;
  protected FullscreenListener listener = defaultListener;
  protected View view;

  protected FullscreenController(Activity activity, View view, int flags)
  {
    this.activity = activity;
    this.view = view;
    this.flags = flags;
  }

  public static FullscreenController create(Activity activity, View view, int flags)
  {
    if (Build.VERSION.SDK_INT >= 11)
      return new SystemUiFullscreenController(activity, view, flags);
    return new LegacyFullscreenController(activity, view, flags);
  }

  public abstract void hideUi();

  public abstract void init();

  public abstract boolean isUiShown();

  public final void setListener(FullscreenListener listener)
  {
    this.listener = listener;
  }

  public abstract void showUi();
}
