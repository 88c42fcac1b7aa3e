/*
 * Renames a playlist by sending a YouTube Data API update that carries only the snippet part with
 * the new title. On success, if the fetch task has a listener, it posts RenamePlaylistDoneTask to
 * the UI thread. It passes recoverable auth errors to the activity and only logs other failures.
 */
package com.soldenix.android.foxtube.youtube;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistSnippet;
import com.soldenix.android.foxtube.MainActivity;

public final class RenamePlaylistTask implements Runnable {
	final String title;
	final String playlistId;
	final YouTubeFetchTask task;

	public RenamePlaylistTask(YouTubeFetchTask task, String title, String playlistId) {
		this.task = task;
		this.title = title;
		this.playlistId = playlistId;
	}

	public final void run() {
		PlaylistSnippet snippet = new PlaylistSnippet();
		snippet.setTitle(title);
		Playlist playlist = new Playlist();
		// The id selects which playlist the update changes; because only the snippet part is sent,
		// the stored title is replaced by this one.
		playlist.setId(playlistId);
		playlist.setSnippet(snippet);
		try {
			playlist = YouTubeFetchTask.youTube.playlists().update("snippet", playlist).execute();
			playlist.getSnippet().getTitle().equals(title);
			if (task.listener != null) {
				MainActivity.instance.runOnUiThread(new RenamePlaylistDoneTask(this));
			}
		} catch (UserRecoverableAuthIOException e) {
			MainActivity.instance.handleAuthRecovery(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
