package com.soldenix.android.foxtube.youtube;

final class NotifyRefreshTask implements Runnable {

	final YouTubeFetchTask task;

	NotifyRefreshTask(YouTubeFetchTask task) {
		this.task = task;
	}
	
	@Override
	public final void run() {
		task.listener.onTaskComplete(task.mode);
	}

}
