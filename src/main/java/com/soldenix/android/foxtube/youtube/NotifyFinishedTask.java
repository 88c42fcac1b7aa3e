/*
 * Signals the fetch task's listener that its current mode has finished.
 */
package com.soldenix.android.foxtube.youtube;

final class NotifyFinishedTask implements Runnable {
	final YouTubeFetchTask task;

	NotifyFinishedTask(YouTubeFetchTask task) {
		this.task = task;
	}

	public final void run() {
		task.listener.onTaskComplete(task.mode);
	}
}
