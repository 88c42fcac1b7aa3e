/*
 * Broadcast receiver that toggles pause by calling pauseClicked with a null view on the running
 * MainActivity instance.
 */
package com.soldenix.android.foxtube;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class PauseReceiver extends BroadcastReceiver {
   @Override
   public final void onReceive(Context context, Intent intent) {
      String tag = AppGlobals.TAG;
      MainActivity.instance.pauseClicked(null);
   }
}
