package com.soldenix.android.foxtube.youtube;

import com.soldenix.android.foxtube.model.MediaItem;

import java.util.ArrayList;

public interface TaskCallback {
	public void onItemUpdated(TaskType task, MediaItem item);
	public void onItemsLoaded(TaskType task, ArrayList<MediaItem> arraylist);
	public void onTaskComplete(TaskType task);
	public void onLoadStarted();
}
