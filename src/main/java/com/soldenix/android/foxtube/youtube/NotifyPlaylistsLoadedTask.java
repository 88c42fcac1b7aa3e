/*
 * Passes the fetch task's results to its listener, tagged with the current mode, here used for
 * playlists.
 */
package com.soldenix.android.foxtube.youtube;

final class NotifyPlaylistsLoadedTask implements Runnable {

	final YouTubeFetchTask task;

	NotifyPlaylistsLoadedTask(YouTubeFetchTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.listener.onItemsLoaded(task.mode, task.results);
	}

}
