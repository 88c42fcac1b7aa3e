/*
 * Passes the fetch task's results to its listener under its current mode, here used for
 * subscriptions.
 */
package com.soldenix.android.foxtube.youtube;

final class NotifySubscriptionsLoadedTask implements Runnable {
	final YouTubeFetchTask task;

	NotifySubscriptionsLoadedTask(YouTubeFetchTask task) {
		this.task = task;
	}

	public final void run() {
		task.listener.onItemsLoaded(task.mode, task.results);
	}
}
