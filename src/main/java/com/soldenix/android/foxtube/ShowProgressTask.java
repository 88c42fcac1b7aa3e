/*
 * Runnable that makes the playlist progress bar visible; 0 is View.VISIBLE.
 */
package com.soldenix.android.foxtube;

final class ShowProgressTask implements Runnable {
    final PlaylistFragment fragment;

    ShowProgressTask(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.progressBar.setVisibility(0);
    }
}
