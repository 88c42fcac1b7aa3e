/*
 * Handles the Overwrite button of the name-conflict dialog. It reads the playlist name from the
 * dialog layout, deletes that stored playlist, re-adds every item currently in the fragment in
 * list order, and then sends one playlist-updated broadcast.
 */
package com.soldenix.android.foxtube;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.soldenix.android.foxtube.model.MediaItem;
import com.soldenix.android.foxtube.model.VideoItem;
import com.soldenix.android.foxtube.data.PlaylistManager;
import com.soldenix.android.foxtube.ui.Broadcasts;
import com.soldenix.android.foxtubefree.R;

final class OverwritePlaylistListener implements DialogInterface.OnClickListener {
	final VideoListFragment playlist;
	final LinearLayout dialogLayout;
	OverwritePlaylistListener(VideoListFragment playlist,
			LinearLayout layout) {
		this.playlist = playlist;
		this.dialogLayout = layout;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		EditText editText = (EditText) dialogLayout.findViewById(R.id.dialog_newPlaylistName);
		String playlistName = editText.getText().toString();

		// An empty name is ignored and nothing is deleted.
		if(playlistName.length() > 0 ) {
			PlaylistManager mgr = PlaylistManager.getInstance();
			// Deleting first leaves the playlist holding only this fragment's items; without this
			// step the result would be the same as Append.
			mgr.deletePlaylist(playlistName);
			for(MediaItem i : playlist.items) {
				// Every entry must be a VideoItem for the cast to succeed.
				mgr.addItem(playlistName, (VideoItem)i);
			}
			Broadcasts.sendPlaylistUpdated();
		}
	}
}
