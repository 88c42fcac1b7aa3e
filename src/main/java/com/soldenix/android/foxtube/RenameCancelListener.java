/*
 * Negative-button handler for the rename dialog; it does nothing, so the button only dismisses the
 * dialog.
 */
package com.soldenix.android.foxtube;

import android.content.DialogInterface;

final class RenameCancelListener implements DialogInterface.OnClickListener {
	final PlaylistFragment fragment;

	RenameCancelListener(PlaylistFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
