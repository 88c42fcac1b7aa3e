/*
 * Tells the listener of the fetch task behind a DeletePlaylistTask that DELETE_MY_PLAYLIST has
 * finished.
 */
package com.soldenix.android.foxtube.youtube;

final class DeletePlaylistDoneTask implements Runnable {

	final DeletePlaylistTask deleteTask;
	
	DeletePlaylistDoneTask(DeletePlaylistTask deleteTask) {
		this.deleteTask = deleteTask;
	}

	@Override
	public final void run() {
		deleteTask.task.listener.onTaskComplete(TaskType.DELETE_MY_PLAYLIST);
	}

}
