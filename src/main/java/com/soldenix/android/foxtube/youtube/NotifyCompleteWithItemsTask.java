package com.soldenix.android.foxtube.youtube;

final class NotifyCompleteWithItemsTask implements Runnable {

	final YouTubeFetchTask task;

	NotifyCompleteWithItemsTask(YouTubeFetchTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.listener.onItemsLoaded(task.mode, task.results);
	}
}
