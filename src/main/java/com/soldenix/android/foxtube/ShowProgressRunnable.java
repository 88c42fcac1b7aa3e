package com.soldenix.android.foxtube;

import android.view.View;

final class ShowProgressRunnable implements Runnable {
    final SearchFragment owner;

    ShowProgressRunnable(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            this.owner.progressBar.setVisibility(View.VISIBLE);
        } catch( Exception e ) {}
    }
}
