package com.soldenix.android.foxtube.youtube;

final class NotifyUpdatedItemsTask implements Runnable {
	
	final YouTubeFetchTask task;

	NotifyUpdatedItemsTask(YouTubeFetchTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.listener.onItemsLoaded(task.mode, task.results);
	}
}
