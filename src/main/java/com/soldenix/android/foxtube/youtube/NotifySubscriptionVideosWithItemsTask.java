/*
 * Hands the fetch task's results list to its listener tagged NEW_SUBSCRIPTION_VIDEOS, whatever the
 * task's mode is.
 */
package com.soldenix.android.foxtube.youtube;

final class NotifySubscriptionVideosWithItemsTask implements Runnable {

	final YouTubeFetchTask task;

	NotifySubscriptionVideosWithItemsTask(YouTubeFetchTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.listener.onItemsLoaded(TaskType.NEW_SUBSCRIPTION_VIDEOS, task.results);
	}
}
