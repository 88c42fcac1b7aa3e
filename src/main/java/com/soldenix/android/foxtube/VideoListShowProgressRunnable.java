/*
 * Makes the fragment's progress bar visible; onLoadStarted posts it so it runs on the UI thread,
 * and onTaskComplete hides the bar again.
 */
package com.soldenix.android.foxtube;

import android.view.View;

final class VideoListShowProgressRunnable implements Runnable {
	final VideoListFragment playlist;
	VideoListShowProgressRunnable(VideoListFragment playlist) {
		this.playlist = playlist;
	}

	@Override
	public void run() {
		playlist.progressBar.setVisibility(View.VISIBLE);
	}
}
