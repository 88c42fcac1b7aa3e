package com.soldenix.android.foxtube.youtube;

final class NotifyItemsUpdatedTask implements Runnable {

	final YouTubeFetchTask task;

	NotifyItemsUpdatedTask(YouTubeFetchTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.listener.onItemsLoaded(task.mode, task.results);
	}

}
