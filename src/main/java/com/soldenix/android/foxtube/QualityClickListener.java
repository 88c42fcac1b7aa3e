/*
 * Stores the path bound at construction into the fragment's savedCachePath when its view is
 * clicked, so each choice gets its own listener.
 */
package com.soldenix.android.foxtube;

import android.view.View;

final class QualityClickListener implements View.OnClickListener {
	final String value;
	final CacheDirFragment owner;

	QualityClickListener(CacheDirFragment owner, String value) {
		this.owner = owner;
		this.value = value;
	}

	@Override
	public void onClick(View arg0) {
		owner.savedCachePath = value;
	}
}
