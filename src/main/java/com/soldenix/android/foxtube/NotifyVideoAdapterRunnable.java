/*
 * Tells the video adapter of the search fragment that its data changed, so the video list redraws.
 */
package com.soldenix.android.foxtube;

final class NotifyVideoAdapterRunnable implements Runnable {
    final SearchResultFragment owner;

    NotifyVideoAdapterRunnable(SearchResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.videoAdapter.notifyDataSetChanged();
    }
}
