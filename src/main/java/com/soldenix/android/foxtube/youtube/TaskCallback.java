package com.soldenix.android.foxtube.youtube;

import com.soldenix.android.foxtube.model.MediaItem;

import java.util.ArrayList;

/**
 * Callbacks for fetch tasks: one updated item, a loaded batch, completion, and load start; all but
 * load start carry the task type.
 */
public interface TaskCallback {
	public void onItemUpdated(TaskType type, MediaItem item);
	public void onItemsLoaded(TaskType type, ArrayList<MediaItem> items);
	public void onTaskComplete(TaskType type);
	public void onLoadStarted();
}
