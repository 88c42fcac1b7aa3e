/*
 * Dialog button handler that finishes MainActivity.instance only when it was built with true; the
 * choice is fixed at construction.
 */
package com.soldenix.android.foxtube.ui;

import android.content.DialogInterface;

import com.soldenix.android.foxtube.MainActivity;

public final class FinishActivityListener
  implements DialogInterface.OnClickListener
{
  final boolean finishActivity;

  public FinishActivityListener(boolean finishActivity)
  {
    this.finishActivity = finishActivity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    if (this.finishActivity)
      MainActivity.instance.finish();
  }
}
