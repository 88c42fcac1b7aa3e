package com.soldenix.android.foxtube;

final class NotifyVideoAdapterRunnable implements Runnable {
    final SearchFragment owner;

    NotifyVideoAdapterRunnable(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.videoAdapter.notifyDataSetChanged();
    }
}
