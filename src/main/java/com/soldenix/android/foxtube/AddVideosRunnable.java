package com.soldenix.android.foxtube;

import java.util.ArrayList;

final class AddVideosRunnable implements Runnable {
    final SearchFragment owner;
    final ArrayList videos;

    AddVideosRunnable(SearchFragment owner, ArrayList videos) {
        this.owner = owner;
        this.videos = videos;
    }

    @Override
    public final void run() {
        this.owner.videoResults.addAll(this.videos);
        this.owner.videoAdapter.notifyDataSetChanged();
    }
}
