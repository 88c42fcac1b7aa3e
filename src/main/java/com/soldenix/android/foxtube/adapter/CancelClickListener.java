/*
 * Negative-button handler for the new-playlist dialog; it does nothing, so the button just closes
 * the dialog.
 */
package com.soldenix.android.foxtube.adapter;

import android.content.DialogInterface;

final class CancelClickListener implements
        android.content.DialogInterface.OnClickListener {
   final NewPlaylistClickListener parent;
   CancelClickListener(NewPlaylistClickListener listener) {
      this.parent = listener;

   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {

   }
}
