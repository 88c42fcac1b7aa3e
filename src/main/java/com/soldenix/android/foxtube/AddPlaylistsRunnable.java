/*
 * Appends a batch of playlist results to the owning search fragment's playlist list and refreshes
 * that list's adapter.
 */
package com.soldenix.android.foxtube;

import java.util.ArrayList;

final class AddPlaylistsRunnable implements Runnable {
    final SearchResultFragment owner;
    final ArrayList playlists;

    AddPlaylistsRunnable(SearchResultFragment owner, ArrayList playlists) {
        this.owner = owner;
        this.playlists = playlists;
    }

    @Override
    public final void run() {
        // The items are appended after the existing entries, and the adapter is notified
        // afterwards so that the list view redraws; adapter changes belong on the UI thread.
        this.owner.playlistResults.addAll(this.playlists);
        this.owner.playlistAdapter.notifyDataSetChanged();
    }
}
