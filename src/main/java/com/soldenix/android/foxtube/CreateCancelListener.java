/*
 * Negative-button handler for the new-playlist dialog; it does nothing, so the button only
 * dismisses the dialog.
 */
package com.soldenix.android.foxtube;

import android.content.DialogInterface;

final class CreateCancelListener implements DialogInterface.OnClickListener {
	final PlaylistFragment fragment;

	CreateCancelListener(PlaylistFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
