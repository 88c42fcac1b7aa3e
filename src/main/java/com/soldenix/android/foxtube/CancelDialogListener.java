package com.soldenix.android.foxtube;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final PlaylistFragment3 playlist;
	CancelDialogListener(PlaylistFragment3 playlist) {
		this.playlist = playlist;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// dismiss
	}
}
