/*
 * Walks the fetch task's results, treating each as a VideoItem, and takes a channel title from the
 * map of channel ids to names.
 */
package com.soldenix.android.foxtube.youtube;

import com.soldenix.android.foxtube.model.VideoItem;

import java.util.HashMap;
import java.util.Iterator;

final class ApplyChannelNamesTask implements Runnable {
	final YouTubeFetchTask task;
	final HashMap channelNames;

	ApplyChannelNamesTask(YouTubeFetchTask task, HashMap channelNames) {
		this.task = task;
		this.channelNames = channelNames;
	}

	public final void run() {
		for (Iterator it = task.results.iterator(); it.hasNext();) {
			VideoItem item = (VideoItem) it.next();
			String channelName = (String) channelNames.get(item.channelId);
			// Fills only empty titles, so a title already present is kept, and reports only the
			// items it changed.
			if (channelName != null && item.channelTitle.length() <= 0) {
				item.channelTitle = channelName;
				task.listener.onItemUpdated(task.mode, item);
			}
		}
	}
}
