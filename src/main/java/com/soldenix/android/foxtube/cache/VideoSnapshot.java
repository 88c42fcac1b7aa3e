/*
 * Copies a VideoItem's id, title, channel title and thumbnail URL into plain public fields. The
 * constructor does not set fileSize or date, so they stay null.
 */
package com.soldenix.android.foxtube.cache;

import com.soldenix.android.foxtube.model.VideoItem;

/**
 * Snapshot of a video's basic fields
 */
public final class VideoSnapshot {

    public String videoId;
    public String title;
    public String owner;
    public String thumbnailUrl;
    public String fileSize;
    public String date;

    public VideoSnapshot(VideoItem videoItem) {
        this.videoId = videoItem.id;
        this.title = videoItem.title;
        this.owner = videoItem.channelTitle;
        this.thumbnailUrl = videoItem.thumbnailUrl;
    }
}
