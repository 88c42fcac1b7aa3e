/*
 * Shows the search fragment's progress bar.
 */
package com.soldenix.android.foxtube;

import android.view.View;

final class ShowProgressRunnable implements Runnable {
    final SearchResultFragment owner;

    ShowProgressRunnable(SearchResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            // Any exception, such as one from a null progressBar, is swallowed so that the UI
            // thread does not fail.
            this.owner.progressBar.setVisibility(View.VISIBLE);
        } catch( Exception e ) {}
    }
}
