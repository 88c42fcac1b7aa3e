package com.soldenix.android.foxtube;

final class NotifyPlaylistAdapterRunnable implements Runnable {
    final SearchFragment owner;

    NotifyPlaylistAdapterRunnable(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.playlistAdapter.notifyDataSetChanged();
    }
}
