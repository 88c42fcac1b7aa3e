/*
 * Copies each returned channel's video count onto the matching ChannelItem, which it looks up by
 * id in itemsById. It then reports the item to the fetch task's listener and stores it in the
 * task's cache under its key. A null channel list does nothing.
 */
package com.soldenix.android.foxtube.youtube;

import com.google.api.services.youtube.model.Channel;
import com.soldenix.android.foxtube.model.ChannelItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

final class ApplyChannelCountsTask implements Runnable {
	final YouTubeFetchTask task;
	final List channels;
	final HashMap itemsById;

	ApplyChannelCountsTask(YouTubeFetchTask task, List channels, HashMap itemsById) {
		this.task = task;
		this.channels = channels;
		this.itemsById = itemsById;
	}

	public final void run() {
		if (channels != null) {
			for (Iterator it = channels.iterator(); it.hasNext();) {
				Channel channel = (Channel) it.next();
				ChannelItem channelItem = (ChannelItem) itemsById.get(channel.getId());
				// The count is stored as a string, e.g. 120 becomes "120".
				channelItem.videoCount = channel.getStatistics().getVideoCount().toString();
				task.listener.onItemUpdated(task.mode, channelItem);
				task.cache.put(channelItem.getKey(), channelItem);
			}

		}
	}
}
