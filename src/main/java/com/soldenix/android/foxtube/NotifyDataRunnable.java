/*
 * Posted to the list view so the adapter redraw that follows an item update runs on the UI thread.
 */
package com.soldenix.android.foxtube;

final class NotifyDataRunnable implements Runnable {
	final VideoListFragment playlist;
	NotifyDataRunnable(VideoListFragment playlist) {
		this.playlist = playlist;
	}

	@Override
	public void run() {
		playlist.adapter.notifyDataSetChanged();
	}
}
