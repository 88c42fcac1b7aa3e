/*
 * Cancel-button handler for the overwrite/append dialog; it does nothing itself, because an
 * AlertDialog closes after any button press.
 */
package com.soldenix.android.foxtube;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final VideoListFragment playlist;
	CancelDialogListener(VideoListFragment playlist) {
		this.playlist = playlist;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// dismiss
	}
}
