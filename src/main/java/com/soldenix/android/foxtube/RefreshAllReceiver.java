/*
 * Receives refresh broadcasts for one item id and finds that item in the fragment's list. When the
 * item's row is currently laid out, it hands the item to the row's view holder to redraw. Unlike
 * the progress receiver, it changes no fields on the item.
 */
package com.soldenix.android.foxtube;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soldenix.android.foxtube.adapter.VideoViewHolder;
import com.soldenix.android.foxtube.model.MediaItem;
import com.soldenix.android.foxtube.model.VideoItem;

import java.util.Iterator;

final class RefreshAllReceiver extends BroadcastReceiver {
	final VideoListFragment playlist;
	RefreshAllReceiver(VideoListFragment playlist) {
		this.playlist = playlist;
	}

	@Override
	public void onReceive(Context arg0, Intent intent) {
		String videoId = intent.getStringExtra("videoid");

		VideoItem video = null;
		int pos = -1;
		Iterator<MediaItem> iter = playlist.items.iterator();
		while (iter.hasNext()) {
			MediaItem m = iter.next();
			// A null videoid extra never matches any id, so nothing is refreshed.
			if (m.id.equals(videoId)) {
				pos = playlist.items.indexOf(m);
				video = (VideoItem) m;
				break;
			}
		}

		if (pos >= 0 && video != null) {
			// Maps the list index to a visible child index; for example, index 5 with first
			// visible position 3 and no headers gives child 2.
			pos = pos - (playlist.listView.getFirstVisiblePosition() - playlist.listView.getHeaderViewsCount());
			if (pos >= 0 && pos < playlist.listView.getChildCount()) {
				View childView = playlist.listView.getChildAt(pos);
				if (childView != null) {
					// The row tag holds its VideoViewHolder; rows without a tag are skipped.
					if (childView.getTag() != null) {
						VideoViewHolder holder = (VideoViewHolder) childView
								.getTag();
						holder.refresh(video);
					}
				}
			}
		}
	}
}
