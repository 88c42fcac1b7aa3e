/*
 * Creates a playlist with the given title through the YouTube Data API, sending only the snippet
 * part. On success, if the fetch task has a listener, it posts CreatePlaylistDoneTask to the main
 * activity's UI thread.
 */
package com.soldenix.android.foxtube.youtube;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistSnippet;
import com.soldenix.android.foxtube.MainActivity;

public final class CreatePlaylistTask implements Runnable {
	final String title;
	final YouTubeFetchTask task;

	public CreatePlaylistTask(YouTubeFetchTask task, String title) {
		this.task = task;
		this.title = title;
	}

	public final void run() {
		PlaylistSnippet snippet = new PlaylistSnippet();
		snippet.setTitle(title);
		Playlist playlist = new Playlist();
		playlist.setSnippet(snippet);
		try {
			// execute is a blocking network call; the playlist returned by the server replaces the
			// local one.
			playlist = YouTubeFetchTask.youTube.playlists().insert("snippet", playlist).execute();
			playlist.getSnippet().getTitle().equals(title);
			if (task.listener != null) {
				MainActivity.instance.runOnUiThread(new CreatePlaylistDoneTask(this));
			}
		} catch (UserRecoverableAuthIOException e) {
			MainActivity.instance.handleAuthRecovery(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
