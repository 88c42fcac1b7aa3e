/*
 * On click, stores the path given at construction as the owner fragment's savedCachePath; nothing
 * is persisted here.
 */
package com.soldenix.android.foxtube;

import android.view.View;

final class SetPathClickListener implements View.OnClickListener {
	final CacheDirFragment owner;
	final String path;
	SetPathClickListener(CacheDirFragment owner, String aPath) {
		this.owner = owner;
		this.path = aPath;
	}

	@Override
	public void onClick(View view) {
		owner.savedCachePath = path;
	}
}
