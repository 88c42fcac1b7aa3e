/*
 * Switches the search results screen to its playlist tab and starts a playlist search.
 */
package com.soldenix.android.foxtube;

import android.view.View;

import com.soldenix.android.foxtubefree.R;

final class PlaylistModeClickListener implements View.OnClickListener {
    final SearchResultFragment owner;

    PlaylistModeClickListener(SearchResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The mode is set first so that the highlight and the list switch reflect PLAYLIST. The
        // options menu is then rebuilt, and only after that does the playlist search begin.
        this.owner.viewMode = ResultViewMode.PLAYLIST;
        this.owner.updateTabHighlight();
        SearchResultFragment.showListView(this.owner, R.id.playlistListView);

        this.owner.setHasOptionsMenu(true);
        this.owner.getActivity().invalidateOptionsMenu();

        this.owner.startPlaylistSearch();
    }
}
