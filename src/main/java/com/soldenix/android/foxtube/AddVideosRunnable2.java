/*
 * Appends a fetched batch to the fragment's shared item list and redraws the adapter; it is posted
 * to the list view so both steps run on the UI thread.
 */
package com.soldenix.android.foxtube;

import java.util.ArrayList;

final class AddVideosRunnable2 implements Runnable {
	final VideoListFragment playlist;
	final ArrayList list;
	AddVideosRunnable2(VideoListFragment playlist, ArrayList list) {
		this.playlist = playlist;
		this.list = list;
	}

	@Override
	public void run() {
		playlist.items.addAll(list);
		playlist.adapter.notifyDataSetChanged();
	}
}
