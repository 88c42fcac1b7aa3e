/*
 * Merges each returned Video's details into the VideoItem with the same id from itemsById through
 * fillFromVideo, then caches and reports it. A null list does nothing.
 */
package com.soldenix.android.foxtube.youtube;

import com.google.api.services.youtube.model.Video;
import com.soldenix.android.foxtube.model.VideoItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

final class ApplyVideoDetailsTask implements Runnable {
	final YouTubeFetchTask task;
	final List videos;
	final HashMap itemsById;

	ApplyVideoDetailsTask(YouTubeFetchTask task, List videos, HashMap itemsById) {
		this.task = task;
		this.videos = videos;
		this.itemsById = itemsById;
	}

	public final void run() {
		if (videos != null) {
			for (Iterator it = videos.iterator(); it.hasNext();) {
				Video video = (Video) it.next();
				VideoItem item = (VideoItem) itemsById.get(video.getId());
				item.fillFromVideo(video);

				// Caches the item before notifying the listener, the reverse of the order used by
				// the count tasks.
				task.cache.put(item.getKey(), item);
				task.listener.onItemUpdated(task.mode, item);
			}

		}
	}
}
