/*
 * Appends a batch of video results to the owning search fragment's video list and refreshes that
 * list's adapter.
 */
package com.soldenix.android.foxtube;

import java.util.ArrayList;

final class AddVideosRunnable implements Runnable {
    final SearchResultFragment owner;
    final ArrayList videos;

    AddVideosRunnable(SearchResultFragment owner, ArrayList videos) {
        this.owner = owner;
        this.videos = videos;
    }

    @Override
    public final void run() {
        // The items go after the existing entries, and the adapter is notified afterwards so that
        // the list view redraws; adapter changes belong on the UI thread.
        this.owner.videoResults.addAll(this.videos);
        this.owner.videoAdapter.notifyDataSetChanged();
    }
}
