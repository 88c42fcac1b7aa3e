/*
 * Negative-button handler for the save-as-playlist name dialog; it is empty because the
 * AlertDialog dismisses itself after the click.
 */
package com.soldenix.android.foxtube;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final VideoListFragment playlist;
	DismissDialogListener(VideoListFragment playlist) {
		this.playlist = playlist;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
	}
}
