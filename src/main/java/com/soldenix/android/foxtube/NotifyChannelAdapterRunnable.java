/*
 * Tells the channel adapter of the search fragment that its data changed, so the channel list
 * redraws.
 */
package com.soldenix.android.foxtube;

final class NotifyChannelAdapterRunnable implements Runnable {
    final SearchResultFragment owner;

    NotifyChannelAdapterRunnable(SearchResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.channelAdapter.notifyDataSetChanged();
    }
}
