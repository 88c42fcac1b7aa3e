package com.soldenix.android.foxtube.youtube;

final class NotifyFinishedWithItemsTask implements Runnable {
	final YouTubeFetchTask task;

	NotifyFinishedWithItemsTask(YouTubeFetchTask task) {
		this.task = task;
	}

	public final void run() {
		task.listener.onItemsLoaded(task.mode, task.results);
	}
}
