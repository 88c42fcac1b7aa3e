package com.soldenix.android.foxtube;

final class NotifyChannelAdapterRunnable implements Runnable {
    final SearchFragment owner;

    NotifyChannelAdapterRunnable(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.channelAdapter.notifyDataSetChanged();
    }
}
