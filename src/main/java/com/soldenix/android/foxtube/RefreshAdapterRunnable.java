/*
 * Tells the subscriptions adapter its data changed. It is posted to the list view so the refresh
 * runs on the UI thread.
 */
package com.soldenix.android.foxtube;

final class RefreshAdapterRunnable implements Runnable {
	final SubscriptionsFragment owner;

	RefreshAdapterRunnable(SubscriptionsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.adapter.notifyDataSetChanged();
	}
}
