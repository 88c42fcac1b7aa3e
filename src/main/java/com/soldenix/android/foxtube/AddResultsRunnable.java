/*
 * Appends a fetched batch to the subscriptions list and tells its adapter to redraw; it is posted
 * from onItemsLoaded onto the list view's thread.
 */
package com.soldenix.android.foxtube;

import java.util.ArrayList;

final class AddResultsRunnable implements Runnable {
	final SubscriptionsFragment owner;
	final ArrayList list;

	AddResultsRunnable(SubscriptionsFragment owner, ArrayList list) {
		this.owner = owner;
		this.list = list;
	}

	@Override
	public void run() {
		owner.items.addAll(list);
		owner.adapter.notifyDataSetChanged();
	}
}
