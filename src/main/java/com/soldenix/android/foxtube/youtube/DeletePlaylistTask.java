/*
 * Deletes the playlist with the given id through a blocking YouTube Data API call. On success, if
 * the fetch task has a listener, it posts DeletePlaylistDoneTask to the UI thread. It passes
 * recoverable auth errors to the activity and only logs other failures.
 */
package com.soldenix.android.foxtube.youtube;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.soldenix.android.foxtube.MainActivity;

public final class DeletePlaylistTask implements Runnable {
	final String playlistId;
	final YouTubeFetchTask task;

	public DeletePlaylistTask(YouTubeFetchTask task, String playlistId) {
		this.task = task;
		this.playlistId = playlistId;
	}

	public final void run() {
		try {
			YouTubeFetchTask.youTube.playlists().delete(playlistId).execute();
			if (task.listener != null) {
				MainActivity.instance.runOnUiThread(new DeletePlaylistDoneTask(this));
			}
		} catch (UserRecoverableAuthIOException e) {
			MainActivity.instance.handleAuthRecovery(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
