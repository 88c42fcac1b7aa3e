/*
 * Runnable that redraws the playlist adapter after items change, posted so it runs on the list
 * view's thread.
 */
package com.soldenix.android.foxtube;

final class RefreshAdapterTask implements Runnable {
    final PlaylistFragment fragment;

    RefreshAdapterTask(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.adapter.notifyDataSetChanged();
    }
}
