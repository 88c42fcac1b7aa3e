/*
 * Tells the listener of the fetch task behind an UnsubscribeTask that UNSUBSCRIBE has finished.
 */
package com.soldenix.android.foxtube.youtube;

final class UnsubscribeDoneTask implements Runnable {

	final UnsubscribeTask unsubscribeTask;
	
	UnsubscribeDoneTask(UnsubscribeTask unsubscribeTask) {
		this.unsubscribeTask = unsubscribeTask;
	}

	@Override
	public final void run() {
		unsubscribeTask.task.listener.onTaskComplete(TaskType.UNSUBSCRIBE);
	}

}
