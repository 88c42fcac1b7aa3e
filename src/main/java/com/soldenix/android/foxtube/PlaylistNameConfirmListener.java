/*
 * Saves the search results under the name typed into a dialog, without checking whether that name
 * already exists.
 */
package com.soldenix.android.foxtube;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.soldenix.android.foxtubefree.R;

final class PlaylistNameConfirmListener implements DialogInterface.OnClickListener {
    final SearchResultFragment owner;
    final LinearLayout dialogView;

    PlaylistNameConfirmListener(SearchResultFragment owner, LinearLayout dialogView) {
        this.owner = owner;
        this.dialogView = dialogView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditText edit = (EditText)this.dialogView.findViewById(R.id.dialog_newPlaylistName);
        String playlistName = edit.getText().toString();
        // An empty name is ignored.
        if( playlistName.length() > 0 ) {
            // False is passed, the same flag as for a new name in PlaylistNameCheckListener, even
            // though no existence check happens here.
            SearchResultFragment.saveResultsAsPlaylist(this.owner, playlistName, false);
        }
    }
}
