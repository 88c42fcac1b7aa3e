package com.soldenix.android.foxtube.youtube;

final class NotifyLoadedTask implements Runnable {
	final YouTubeFetchTask task;

	NotifyLoadedTask(YouTubeFetchTask task) {
		this.task = task;
	}

	public final void run() {
		task.listener.onTaskComplete(task.mode);
	}
}
