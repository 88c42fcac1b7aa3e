/*
 * Tells the fetch task's listener that the task's current mode has completed.
 */
package com.soldenix.android.foxtube.youtube;

final class NotifyChannelsCompleteTask implements Runnable {
	final YouTubeFetchTask task;

	NotifyChannelsCompleteTask(YouTubeFetchTask task) {
		this.task = task;
	}

	public final void run() {
		task.listener.onTaskComplete(task.mode);
	}
}
