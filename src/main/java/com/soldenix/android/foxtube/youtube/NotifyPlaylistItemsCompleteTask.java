/*
 * Reports to the fetch task's listener that the current mode, here used for playlist items, has
 * completed.
 */
package com.soldenix.android.foxtube.youtube;

final class NotifyPlaylistItemsCompleteTask implements Runnable {
	final YouTubeFetchTask task;

	NotifyPlaylistItemsCompleteTask(YouTubeFetchTask task) {
		this.task = task;
	}

	public final void run() {
		task.listener.onTaskComplete(task.mode);
	}
}
