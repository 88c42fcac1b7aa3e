package com.soldenix.android.foxtube;

import java.util.ArrayList;

final class AddVideosRunnable2 implements Runnable {
	final PlaylistFragment3 playlist;
	final ArrayList list;
	AddVideosRunnable2(PlaylistFragment3 playlist, ArrayList list) {
		this.playlist = playlist;
		this.list = list;
	}

	@Override
	public void run() {
		playlist.items.addAll(list);
		playlist.adapter.notifyDataSetChanged();
	}
}
