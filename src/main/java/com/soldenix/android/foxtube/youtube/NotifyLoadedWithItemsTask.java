/*
 * Delivers the fetch task's results list to its listener under the task's current mode.
 */
package com.soldenix.android.foxtube.youtube;

final class NotifyLoadedWithItemsTask implements Runnable {
	final YouTubeFetchTask task;

	NotifyLoadedWithItemsTask(YouTubeFetchTask task) {
		this.task = task;
	}

	public final void run() {
		task.listener.onItemsLoaded(task.mode, task.results);
	}
}
