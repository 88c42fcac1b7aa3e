/*
 * Hides the search fragment's progress bar.
 */
package com.soldenix.android.foxtube;

import android.view.View;

final class HideProgressRunnable implements Runnable {
    final SearchResultFragment owner;

    HideProgressRunnable(SearchResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            // Any exception here is swallowed, including one from a null progressBar, so a late
            // call cannot crash the UI thread.
            this.owner.progressBar.setVisibility(View.INVISIBLE);
        } catch( Exception e ) {}
    }
}
