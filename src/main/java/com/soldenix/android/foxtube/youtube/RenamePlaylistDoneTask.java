/*
 * Tells the listener of the fetch task behind a RenamePlaylistTask that RENAME_MY_PLAYLIST has
 * finished.
 */
package com.soldenix.android.foxtube.youtube;

final class RenamePlaylistDoneTask implements Runnable {

	final RenamePlaylistTask renameTask;
	
	RenamePlaylistDoneTask(RenamePlaylistTask renameTask) {
		this.renameTask = renameTask;
	}

	@Override
	public final void run() {
		renameTask.task.listener.onTaskComplete(TaskType.RENAME_MY_PLAYLIST);
	}

}
