/*
 * Copies each returned playlist's item count onto the matching PlaylistEntry, which it looks up by
 * id in itemsById. It then reports the entry to the fetch task's listener and stores it in the
 * task's cache under its key. A null playlist list does nothing.
 */
package com.soldenix.android.foxtube.youtube;

import com.google.api.services.youtube.model.Playlist;
import com.soldenix.android.foxtube.model.PlaylistEntry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

final class ApplyPlaylistCountsTask implements Runnable {
	final YouTubeFetchTask task;
	final List playlists;
	final HashMap itemsById;

	ApplyPlaylistCountsTask(YouTubeFetchTask task, List playlists, HashMap itemsById) {
		this.task = task;
		this.playlists = playlists;
		this.itemsById = itemsById;
	}

	public final void run() {
		if (playlists != null) {
			for (Iterator it = playlists.iterator(); it.hasNext();) {
				Playlist playlist = (Playlist) it.next();
				PlaylistEntry entry = (PlaylistEntry) itemsById.get(playlist.getId());
				// Stored as the string form of the playlist's item count, e.g. 15 becomes "15".
				entry.itemCount = playlist.getContentDetails().getItemCount().toString();
				task.listener.onItemUpdated(task.mode, entry);
				task.cache.put(entry.getKey(), entry);
			}

		}
	}
}
