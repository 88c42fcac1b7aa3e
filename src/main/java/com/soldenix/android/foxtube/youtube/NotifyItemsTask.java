/*
 * Hands the fetch task's results list to its listener under the task's current mode.
 */
package com.soldenix.android.foxtube.youtube;

final class NotifyItemsTask implements Runnable {

	final YouTubeFetchTask task;

	NotifyItemsTask(YouTubeFetchTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.listener.onItemsLoaded(task.mode, task.results);
	}
}
