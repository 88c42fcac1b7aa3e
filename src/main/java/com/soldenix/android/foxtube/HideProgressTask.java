/*
 * Runnable posted to the progress bar that sets it to View.INVISIBLE (4), which keeps its layout
 * space.
 */
package com.soldenix.android.foxtube;

final class HideProgressTask implements Runnable {
    final PlaylistFragment fragment;

    HideProgressTask(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.progressBar.setVisibility(4);
    }
}
