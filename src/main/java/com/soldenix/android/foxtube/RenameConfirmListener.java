/*
 * Handles OK on the save-as-playlist dialog. With a non-empty name it does one of two things. If
 * the name is new, it saves all current items as a new stored playlist. If the name is already
 * taken, it opens a second dialog that shows the name locked, a red warning, and Overwrite, Append
 * and Cancel buttons. That dialog's layout is passed to the Overwrite and Append listeners, which
 * read the name back from its disabled field.
 */
package com.soldenix.android.foxtube;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldenix.android.foxtube.model.MediaItem;
import com.soldenix.android.foxtube.model.VideoItem;
import com.soldenix.android.foxtube.data.PlaylistManager;
import com.soldenix.android.foxtube.ui.Broadcasts;
import com.soldenix.android.foxtubefree.R;

final class RenameConfirmListener implements DialogInterface.OnClickListener {
	final VideoListFragment playlist;
	final LinearLayout dialogLayout;
	RenameConfirmListener(VideoListFragment playlist,
			LinearLayout layout) {
		this.playlist = playlist;
		this.dialogLayout = layout;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		EditText editText = (EditText) dialogLayout.findViewById(R.id.dialog_newPlaylistName);
		String playlistName = editText.getText().toString();

		if(playlistName.length() > 0 ) {
			PlaylistManager mgr = PlaylistManager.getInstance();
			// Nothing is written before the user picks an action in the conflict dialog.
			if(mgr.contains(playlistName)) {
				// The same dialog_rename layout is reused, so the listeners find the name under
				// the same view id.
				LinearLayout layout = (LinearLayout) View.inflate(playlist.getActivity(), R.layout.dialog_rename, null);
				EditText editText2 = (EditText)layout.findViewById(R.id.dialog_newPlaylistName);
				editText2.setText(playlistName);
				// Disabling the field keeps the name that Overwrite or Append reads equal to the
				// one found to exist.
				editText2.setEnabled(false);
				TextView textView = (TextView) layout.findViewById(R.id.dialog_newPlaylist_description);
				textView.setText("Playlist already exists!");
				textView.setTextColor(Color.RED);

				new AlertDialog.Builder(playlist.getActivity())
				.setTitle(playlist.getString(R.string.save_as_playlist_menu))
				.setView(layout)
				.setPositiveButton("Overwrite", new OverwritePlaylistListener(playlist, layout))
				.setNeutralButton("Append", new AppendPlaylistListener(playlist, layout))
				.setNegativeButton(playlist.getString(R.string.cancel), new CancelDialogListener(playlist))
				.show();
			} else {
				// For a new name, items are added one at a time in list order, followed by a
				// single broadcast.
				for(MediaItem i : playlist.items) {
					mgr.addItem(playlistName, (VideoItem)i);
				}
				Broadcasts.sendPlaylistUpdated();
			}
		}
	}
}
