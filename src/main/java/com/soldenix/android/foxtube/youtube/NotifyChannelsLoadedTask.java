/*
 * Passes the fetch task's accumulated results to its listener, tagged with the task's current
 * mode.
 */
package com.soldenix.android.foxtube.youtube;

final class NotifyChannelsLoadedTask implements Runnable {

	final YouTubeFetchTask task;

	NotifyChannelsLoadedTask(YouTubeFetchTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.listener.onItemsLoaded(task.mode, task.results);
	}
}
