/*
 * On click, copies the owner's sdCardCachePath1 into its savedCachePath, reading the value at
 * click time.
 */
package com.soldenix.android.foxtube;

import android.view.View;

final class ShowAllTabListener implements View.OnClickListener {
	final CacheDirFragment owner;
	ShowAllTabListener(CacheDirFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.savedCachePath = owner.sdCardCachePath1;
	}
}
