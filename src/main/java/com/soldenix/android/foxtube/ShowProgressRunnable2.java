package com.soldenix.android.foxtube;

import android.view.View;

final class ShowProgressRunnable2 implements Runnable {
	final VideoListFragment playlist;
	ShowProgressRunnable2(VideoListFragment playlist) {
		this.playlist = playlist;
	}

	@Override
	public void run() {
		playlist.progressBar.setVisibility(View.VISIBLE);
	}
}
