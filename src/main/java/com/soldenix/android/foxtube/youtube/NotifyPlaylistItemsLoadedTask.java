/*
 * Delivers the fetch task's results to its listener under the task's current mode, here used for
 * playlist items.
 */
package com.soldenix.android.foxtube.youtube;

final class NotifyPlaylistItemsLoadedTask implements Runnable {
	
	final YouTubeFetchTask task;

	NotifyPlaylistItemsLoadedTask(YouTubeFetchTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.listener.onItemsLoaded(task.mode, task.results);
	}
}
