/*
 * Click handler for a locked option: it only shows a fixed alert and changes no state.
 */
package com.soldenix.android.foxtube;

import android.view.View;

import com.soldenix.android.foxtube.ui.PlaylistMenus;

final class ProOnlyClickListener implements View.OnClickListener {


	final CacheDirFragment owner;
	ProOnlyClickListener(CacheDirFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		PlaylistMenus.showAlert("Only available in Pro version!");
	}
}
