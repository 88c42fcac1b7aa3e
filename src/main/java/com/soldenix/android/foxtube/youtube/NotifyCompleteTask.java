/*
 * Reports completion of the fetch task's current mode to its listener.
 */
package com.soldenix.android.foxtube.youtube;

final class NotifyCompleteTask implements Runnable {

	final YouTubeFetchTask task;

	NotifyCompleteTask(YouTubeFetchTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.listener.onTaskComplete(task.mode);
	}
}
