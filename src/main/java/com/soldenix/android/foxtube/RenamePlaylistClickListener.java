/*
 * Positive-button handler for the rename dialog. It reads the new name, and if the name is
 * non-empty, differs from originalName and matches no loaded playlist title exactly, it starts
 * RenamePlaylistTask on a new thread. A clash with an existing title shows a toast instead.
 */
package com.soldenix.android.foxtube;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.soldenix.android.foxtube.model.MediaItem;
import com.soldenix.android.foxtube.youtube.RenamePlaylistTask;
import com.soldenix.android.foxtubefree.R;

import java.util.Iterator;

final class RenamePlaylistClickListener implements DialogInterface.OnClickListener {
	final PlaylistFragment owner;
	final LinearLayout layout;
	final String originalName;

	RenamePlaylistClickListener(PlaylistFragment fragment, LinearLayout layout, String originalName) {
		this.owner = fragment;
		this.layout = layout;
		this.originalName = originalName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String newPlaylistName = ((EditText) layout.findViewById(R.id.dialog_newPlaylistName)).getText().toString();
		if (newPlaylistName.length() <= 0)
			return;

		// PlaylistFragment passes the playlist id as originalName, so this compares the typed name
		// with that id.
		if (newPlaylistName.equals(originalName)) {
			return;
		}

		boolean exist = false;
		Iterator<MediaItem> iterator = owner.playlists.iterator();
		MediaItem mi;

		while (iterator.hasNext()) {
			mi = iterator.next();
			if (mi.title.equals(newPlaylistName)) {
				exist = true;
				break;
			}
		}

		if (!exist) {
			new Thread(new RenamePlaylistTask(owner.fetchTask, newPlaylistName, originalName)).start();
		} else {
			Toast toast = Toast.makeText(owner.getActivity(), "Playlist already exists", 0);

			// Gravity 48 is Gravity.TOP, which places the toast 100 pixels below the top edge.
			toast.setGravity(48, 0, 100);
			toast.show();
		}
	}
}
