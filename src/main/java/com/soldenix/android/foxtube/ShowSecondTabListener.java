/*
 * On click, copies the owner's sdCardCachePath2 into its savedCachePath, reading the value at
 * click time.
 */
package com.soldenix.android.foxtube;

import android.view.View;

final class ShowSecondTabListener implements View.OnClickListener {
	final CacheDirFragment owner;
	ShowSecondTabListener(CacheDirFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.savedCachePath = owner.sdCardCachePath2;

	}
}
