package com.soldenix.android.foxtube;

import android.view.View;

final class ShowProgressRunnable2 implements Runnable {
	final PlaylistFragment3 playlist;
	ShowProgressRunnable2(PlaylistFragment3 playlist) {
		this.playlist = playlist;
	}

	@Override
	public void run() {
		playlist.progressBar.setVisibility(View.VISIBLE);
	}
}
