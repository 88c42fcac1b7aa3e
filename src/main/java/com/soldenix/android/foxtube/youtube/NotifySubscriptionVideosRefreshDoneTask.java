/*
 * Signals completion under the fixed type NEW_SUBSCRIPTION_VIDEOS rather than the fetch task's
 * mode, at the end of a refresh.
 */
package com.soldenix.android.foxtube.youtube;

final class NotifySubscriptionVideosRefreshDoneTask implements Runnable {

	final YouTubeFetchTask task;
	NotifySubscriptionVideosRefreshDoneTask(YouTubeFetchTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.listener.onTaskComplete(TaskType.NEW_SUBSCRIPTION_VIDEOS);
	}
}
