/*
 * Hides the subscriptions progress bar when posted to it. INVISIBLE keeps the bar's layout space,
 * so the list does not shift.
 */
package com.soldenix.android.foxtube;

import android.view.View;

final class HideLoadingRunnable implements Runnable {
	final SubscriptionsFragment owner;

	HideLoadingRunnable(SubscriptionsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.progressBar.setVisibility(View.INVISIBLE);
	}
}
