/*
 * Reports completion under the fixed NEW_SUBSCRIPTION_VIDEOS type, whatever the fetch task's own
 * mode is.
 */
package com.soldenix.android.foxtube.youtube;

final class NotifySubscriptionVideosCompleteTask implements Runnable {
	final YouTubeFetchTask task;

	NotifySubscriptionVideosCompleteTask(YouTubeFetchTask task) {
		this.task = task;
	}
	@Override
	public final void run() {
		task.listener.onTaskComplete(TaskType.NEW_SUBSCRIPTION_VIDEOS);
	}

}
