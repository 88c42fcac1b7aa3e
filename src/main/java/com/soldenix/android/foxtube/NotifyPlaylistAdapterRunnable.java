/*
 * Tells the playlist adapter of the search fragment that its data changed, so the playlist list
 * redraws.
 */
package com.soldenix.android.foxtube;

final class NotifyPlaylistAdapterRunnable implements Runnable {
    final SearchResultFragment owner;

    NotifyPlaylistAdapterRunnable(SearchResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.playlistAdapter.notifyDataSetChanged();
    }
}
