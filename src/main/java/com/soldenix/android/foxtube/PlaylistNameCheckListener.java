/*
 * Reads the playlist name typed into a dialog and saves the search results under that name, unless
 * it is taken. An empty name is ignored. A name that PlaylistManager already holds opens the
 * fragment's name-exists dialog instead of saving.
 */
package com.soldenix.android.foxtube;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.soldenix.android.foxtube.data.PlaylistManager;
import com.soldenix.android.foxtubefree.R;

final class PlaylistNameCheckListener implements DialogInterface.OnClickListener {
    final SearchResultFragment owner;
    final LinearLayout dialogView;

    PlaylistNameCheckListener(SearchResultFragment owner, LinearLayout dialogView) {
        this.owner = owner;
        this.dialogView = dialogView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditText edit = (EditText)this.dialogView.findViewById(R.id.dialog_newPlaylistName);
        String playlistName = edit.getText().toString();
        // With an empty field, the click does nothing and no dialog follows.
        if( playlistName.length() > 0 ) {
            if( PlaylistManager.getInstance().contains(playlistName) ) {
                // For an existing name, the save is deferred to showPlaylistExistsDialog, so no
                // data is written here.
                SearchResultFragment.showPlaylistExistsDialog(this.owner, playlistName);
            }
            else {
                // This is reached only for a new, non-empty name; false is passed as the save
                // flag.
                SearchResultFragment.saveResultsAsPlaylist(this.owner, playlistName, false);
            }
        }
    }
}
