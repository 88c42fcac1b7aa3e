/*
 * Calls the listener's onTaskComplete with the fetch task's current mode.
 */
package com.soldenix.android.foxtube.youtube;

final class NotifyDoneTask implements Runnable {
	final YouTubeFetchTask task;

	NotifyDoneTask(YouTubeFetchTask task) {
		this.task = task;
	}

	public final void run() {
		task.listener.onTaskComplete(task.mode);
	}
}
