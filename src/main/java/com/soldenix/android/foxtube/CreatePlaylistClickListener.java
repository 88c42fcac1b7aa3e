/*
 * Positive-button handler for the new-playlist dialog. It reads the typed name, and only if the
 * name is non-empty and no loaded playlist has exactly that title does it start CreatePlaylistTask
 * on a new thread with the fragment's current fetch task.
 */
package com.soldenix.android.foxtube;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.soldenix.android.foxtube.model.MediaItem;
import com.soldenix.android.foxtube.youtube.CreatePlaylistTask;
import com.soldenix.android.foxtubefree.R;

import java.util.Iterator;

final class CreatePlaylistClickListener implements DialogInterface.OnClickListener {
	final LinearLayout layout;
	final PlaylistFragment owner;

	CreatePlaylistClickListener(PlaylistFragment fragment, LinearLayout layout) {
		this.owner = fragment;
		this.layout = layout;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String newPlaylistName = ((EditText) layout.findViewById(R.id.dialog_newPlaylistName)).getText().toString();
		if (newPlaylistName.length() <= 0) {
			return;
		}

		boolean exist = false;
		Iterator<MediaItem> iterator = owner.playlists.iterator();
		MediaItem mediaItem;

		while (iterator.hasNext()) {
			mediaItem = iterator.next();
			// The match is case-sensitive: 'Music' does not block 'music', though TitleComparator
			// sorts them together.
			if (mediaItem.title.equals(newPlaylistName)) {
				exist = true;
				break;
			}
		}

		if (!exist) {
			new Thread(new CreatePlaylistTask(owner.fetchTask, newPlaylistName)).start();
		}
	}
}
