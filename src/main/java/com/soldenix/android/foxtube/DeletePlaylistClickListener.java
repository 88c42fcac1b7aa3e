/*
 * Confirms deletion of the playlist at a given list position by starting DeletePlaylistTask on a
 * new thread with that playlist's id.
 */
package com.soldenix.android.foxtube;

import android.content.DialogInterface;

import com.soldenix.android.foxtube.youtube.DeletePlaylistTask;

final class DeletePlaylistClickListener implements DialogInterface.OnClickListener {
	final PlaylistFragment owner;
	final int position;

	DeletePlaylistClickListener(PlaylistFragment fragment, int position) {
		this.owner = fragment;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The id is looked up at click time from the position captured when the dialog was built.
		new Thread(new DeletePlaylistTask(owner.fetchTask, owner.playlists.get(position).id)).start();
	}
}
