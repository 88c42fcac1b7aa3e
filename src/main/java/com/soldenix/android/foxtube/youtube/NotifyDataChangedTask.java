package com.soldenix.android.foxtube.youtube;

final class NotifyDataChangedTask implements Runnable {
	final YouTubeFetchTask task;

	NotifyDataChangedTask(YouTubeFetchTask task) {
		this.task = task;
	}

	public final void run() {
		task.listener.onTaskComplete(task.mode);
	}
}
