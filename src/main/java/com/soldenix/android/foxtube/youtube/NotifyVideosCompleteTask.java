/*
 * Reports to the fetch task's listener that the current mode, here used for videos, has completed.
 */
package com.soldenix.android.foxtube.youtube;

final class NotifyVideosCompleteTask implements Runnable {

	final YouTubeFetchTask task;

	NotifyVideosCompleteTask(YouTubeFetchTask task) {
		this.task = task;
	}
	
	@Override
	public final void run() {
		task.listener.onTaskComplete(task.mode);
	}

}
