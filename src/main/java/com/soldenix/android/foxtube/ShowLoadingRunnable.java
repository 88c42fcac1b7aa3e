/*
 * Makes the subscriptions progress bar visible. It is posted from onLoadStarted so the change runs
 * on the UI thread.
 */
package com.soldenix.android.foxtube;

import android.view.View;

final class ShowLoadingRunnable implements Runnable {
	final SubscriptionsFragment owner;

	ShowLoadingRunnable(SubscriptionsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.progressBar.setVisibility(View.VISIBLE);
	}
}
