/*
 * Tells the fetch task's listener that loading has started; this callback carries no task type.
 */
package com.soldenix.android.foxtube.youtube;

final class NotifyLoadStartedTask implements Runnable {

	final YouTubeFetchTask task;

	NotifyLoadStartedTask(YouTubeFetchTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.listener.onLoadStarted();
	}
}
