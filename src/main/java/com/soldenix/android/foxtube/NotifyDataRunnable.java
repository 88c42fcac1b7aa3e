package com.soldenix.android.foxtube;

final class NotifyDataRunnable implements Runnable {
	final PlaylistFragment3 playlist;
	NotifyDataRunnable(PlaylistFragment3 playlist) {
		this.playlist = playlist;
	}

	@Override
	public void run() {
		playlist.adapter.notifyDataSetChanged();
	}
}
