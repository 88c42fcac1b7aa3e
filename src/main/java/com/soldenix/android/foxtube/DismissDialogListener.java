package com.soldenix.android.foxtube;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final PlaylistFragment3 playlist;
	DismissDialogListener(PlaylistFragment3 playlist) {
		this.playlist = playlist;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
	}
}
