/*
 * Delivers the fetch task's results under the fixed NEW_SUBSCRIPTION_VIDEOS type, ignoring the
 * task's own mode.
 */
package com.soldenix.android.foxtube.youtube;

final class NotifySubscriptionVideosTask implements Runnable {

	final YouTubeFetchTask task;

	NotifySubscriptionVideosTask(YouTubeFetchTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.listener.onItemsLoaded(TaskType.NEW_SUBSCRIPTION_VIDEOS, task.results);
	}
}
