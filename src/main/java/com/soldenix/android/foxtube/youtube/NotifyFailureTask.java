package com.soldenix.android.foxtube.youtube;

final class NotifyFailureTask implements Runnable {

	final YouTubeFetchTask task;

	NotifyFailureTask(YouTubeFetchTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.listener.onFailure();
	}
}
