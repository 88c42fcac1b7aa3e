/*
 * Tells the listener of the fetch task behind a CreatePlaylistTask that ADD_MY_PLAYLIST has
 * finished.
 */
package com.soldenix.android.foxtube.youtube;

final class CreatePlaylistDoneTask implements Runnable {

	final CreatePlaylistTask createTask;
	
	CreatePlaylistDoneTask(CreatePlaylistTask createTask) {
		this.createTask = createTask;
	}

	@Override
	public final void run() {
		createTask.task.listener.onTaskComplete(TaskType.ADD_MY_PLAYLIST);
	}

}
