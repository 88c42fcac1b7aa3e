package com.soldenix.android.foxtube.youtube;

final class NotifySubscriptionVideosRefreshTask implements Runnable {
	final YouTubeFetchTask task;

	NotifySubscriptionVideosRefreshTask(YouTubeFetchTask task) {
		this.task = task;
	}
	@Override
	public final void run() {
		task.listener.onTaskComplete(TaskType.NEW_SUBSCRIPTION_VIDEOS);
	}

}
