/*
 * Appends a batch of channel results to the owning search fragment's channel list and refreshes
 * that list's adapter.
 */
package com.soldenix.android.foxtube;

import java.util.ArrayList;

final class AddChannelsRunnable implements Runnable {
    final SearchResultFragment owner;
    final ArrayList channels;

    AddChannelsRunnable(SearchResultFragment owner, ArrayList channels) {
        this.owner = owner;
        this.channels = channels;
    }

    @Override
    public final void run() {
        // The items are appended after any existing results, and the adapter is notified only
        // after the list has changed; adapter changes belong on the UI thread.
        this.owner.channelResults.addAll(this.channels);
        this.owner.channelAdapter.notifyDataSetChanged();
    }
}
