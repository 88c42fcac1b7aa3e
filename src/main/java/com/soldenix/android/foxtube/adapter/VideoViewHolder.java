/*
 * Binds one video row's views to a VideoItem and keeps that item's display state up to date. bind
 * resolves the download state first, then fills in quality, file size, cache progress and playback
 * icons. Missing values are looked up lazily in the stores, and those lookups write back into the
 * item. onCacheTick moves the state forward during a download and redraws only the cache-related
 * views. refresh and setViewStatus are narrower entry points into the same helpers.
 */
package com.soldenix.android.foxtube.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldenix.android.foxtube.MainActivity;
import com.soldenix.android.foxtube.backend.VideoCache;
import com.soldenix.android.foxtube.data.InfoDatabase;
import com.soldenix.android.foxtube.data.VideoInfoStore;
import com.soldenix.android.foxtube.model.VideoItem;
import com.soldenix.android.foxtube.model.VideoState;
import com.soldenix.android.foxtube.ui.AppUtils;
import com.soldenix.android.foxtubefree.R;
import com.squareup.picasso.Picasso;

/**
 * Bind video data and it's view
 */
public final class VideoViewHolder {

    public ImageView thumbnail;
    public TextView title;
    public TextView date;
    public TextView owner;
    public TextView duration;
    public TextView viewCount;
    public TextView fileSize;
    public TextView rate;
    public ImageView cacheStatus;
    public ImageView viewStatus;
    public TextView cacheProgress;
    public ImageView reorder;
    public ImageView quality;
    public ImageView viewIcon;
    public ImageView rateIcon;
    public ImageButton button;
    public View itemView;

    /**
     * Looks up all child views once, so later binds of a recycled row skip findViewById.
     */
    public VideoViewHolder(View view) {
        this.itemView = view;
        thumbnail = (ImageView) view.findViewById(R.id.video_thumbnail);
        title = (TextView) view.findViewById(R.id.video_title);
        date = (TextView) view.findViewById(R.id.video_date);
        owner = (TextView) view.findViewById(R.id.video_owner);
        duration = (TextView) view.findViewById(R.id.video_duration);
        viewCount = (TextView) view.findViewById(R.id.video_viewcount);
        fileSize = (TextView) view.findViewById(R.id.video_filesize);
        rate = (TextView) view.findViewById(R.id.video_rate);
        cacheStatus = (ImageView) view.findViewById(R.id.video_cachestatus);
        viewStatus = (ImageView) view.findViewById(R.id.video_viewstatus);
        cacheProgress = (TextView) view.findViewById(R.id.video_cacheprogress);
        reorder = (ImageView) view.findViewById(R.id.video_reorder);
        quality = (ImageView) view.findViewById(R.id.video_quality);
        viewIcon = (ImageView) view.findViewById(R.id.video_viewicon);
        rateIcon = (ImageView) view.findViewById(R.id.video_rateicon);
        button = (ImageButton) view.findViewById(R.id.video_button);
    }

    /**
     * The quality label is kept in streamUrl, for example "720", which selects the vq_720 badge.
     */
    private void updateQuality(VideoItem videoItem) {
        // look up the stored quality if it is not known yet
        if (videoItem.streamUrl == null && videoItem.downloadState != VideoState.NOT_CACHED) {
            // The stored value is written back into the item, so later binds skip the store
            // lookup.
            String quality = VideoInfoStore.getInstance().getQuality(videoItem.id);
            videoItem.streamUrl = quality;
        }

        // The badge shows only for videos past NOT_CACHED while caching is enabled. A label other
        // than the four listed leaves the previous drawable on the recycled view.
        if (videoItem.downloadState != VideoState.NOT_CACHED && VideoCache.isCacheEnabled()) {
            quality.setVisibility(View.VISIBLE);
            if (videoItem.streamUrl.equals("360")) {
                quality.setImageResource(R.drawable.vq_360);
            } else if (videoItem.streamUrl.equals("240")) {
                quality.setImageResource(R.drawable.vq_240);
            } else if (videoItem.streamUrl.equals("720")) {
                quality.setImageResource(R.drawable.vq_720);
            } else if (videoItem.streamUrl.equals("1080")) {
                quality.setImageResource(R.drawable.vq_1080);
            }
        } else {
            quality.setVisibility(View.GONE);
        }
    }

    /**
     * Positions 0, 1 and 2 pick full blue, half blue and white circles. Any other value, including
     * the -1 "unknown" marker, leaves the icon unchanged.
     */
    private void updateViewStatus(VideoItem videoItem) {
        switch (videoItem.playbackPosition) {
            case 0:
                viewStatus.setImageResource(R.drawable.bluecircle_full);
                break;
            case 1:
                viewStatus.setImageResource(R.drawable.bluecircle_half);
                break;
            case 2:
                viewStatus.setImageResource(R.drawable.whitecircle_full);
                break;
        }
    }

    /**
     * For cached or in-progress videos the size replaces the view count and rating. A size of 0
     * means not yet known and triggers a database lookup.
     */
    private void updateFileSize(VideoItem videoItem) {
        if (videoItem.downloadState != VideoState.NOT_CACHED && VideoCache.isCacheEnabled()) {
            if (videoItem.fileSize == 0L) {
                videoItem.fileSize = InfoDatabase.getInstance().getFileSize(videoItem.id);
            }

            if (videoItem.downloadState == VideoState.CACHED) {
                fileSize.setText(AppUtils.formatSize(videoItem.fileSize));
            } else {
                // Partial downloads show cached and total sizes side by side, for example "cached
                // / total", each formatted by AppUtils.formatSize.
                fileSize.setText(AppUtils.formatSize(videoItem.cachedSize) + " / " + AppUtils.formatSize(videoItem.fileSize));
            }
            fileSize.setVisibility(View.VISIBLE);

            viewCount.setVisibility(View.GONE);
            rate.setVisibility(View.GONE);
            viewIcon.setVisibility(View.GONE);
            rateIcon.setVisibility(View.GONE);

        } else {
            fileSize.setVisibility(View.GONE);
            viewCount.setVisibility(View.VISIBLE);
            rate.setVisibility(View.VISIBLE);
            viewIcon.setVisibility(View.VISIBLE);
            rateIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resolves UNCHECKED only once. The checks run in order: cached, then blocked, then the
     * download queue. A video that is both cached and blocked therefore counts as CACHED.
     */
    private void updateCacheStatus(VideoItem videoItem) {

        if (videoItem.downloadState == VideoState.UNCHECKED) {

            if (VideoCache.isCached(videoItem.id)) {
                videoItem.downloadState = VideoState.CACHED;
            } else if (VideoCache.isBlocked(videoItem.id)) {
                videoItem.downloadState = VideoState.BLOCKED;
            } else {
                // An entry that is in the queue but not yet downloading becomes PENDING. No entry
                // at all means NOT_CACHED.
                VideoCache cacheCheck = VideoCache.findEntry(videoItem.id);
                if (cacheCheck != null) {
                    if (cacheCheck.downloading) {
                        videoItem.downloadState = VideoState.CACHING;
                    } else {
                        videoItem.downloadState = VideoState.PENDING;
                    }
                } else {
                    videoItem.downloadState = VideoState.NOT_CACHED;
                }
            }
        }

        // With caching disabled the icon is hidden whatever the state.
        if (VideoCache.isCacheEnabled() == false) {
            cacheStatus.setVisibility(View.GONE);
            cacheStatus.setImageResource(R.drawable.whitecircle_full);
        } else {
            // For example, CACHING maps through the table to case 2 and shows the half green
            // circle.
            switch (VideoStateMap.ordinalMap[videoItem.downloadState - 1]) {
                case 1: // cached
                    cacheStatus.setVisibility(View.VISIBLE);
                    cacheStatus.setImageResource(R.drawable.greencircle_full);
                    break;
                case 2: // caching
                    cacheStatus.setVisibility(View.VISIBLE);
                    cacheStatus.setImageResource(R.drawable.greencircle_half);
                    break;
                case 3: // pending
                    cacheStatus.setVisibility(View.VISIBLE);
                    cacheStatus.setImageResource(R.drawable.orangecircle_full);
                    break;
                case 4: // not cached
                    cacheStatus.setVisibility(View.GONE);
                    cacheStatus.setImageResource(R.drawable.whitecircle_full);
                    break;
                case 5: // blocked
                    cacheStatus.setVisibility(View.VISIBLE);
                    cacheStatus.setImageResource(R.drawable.redcircle_full);
                    break;
            }
        }
    }

    /**
     * Only progress strictly between 0 and 100 shows text, for example 42 gives "cacheing 42%". At
     * 100 the item is marked CACHED. A value of 0 changes nothing.
     */
    private void updateCacheProgress(VideoItem video) {
        if (video.progress > 0 && video.progress < 100) {
            cacheProgress.setVisibility(View.VISIBLE);
            cacheProgress.setText("cacheing " + video.progress + "%");
            cacheStatus.setImageResource(R.drawable.greencircle_half);
        } else if (video.progress == 100) {
            cacheStatus.setImageResource(R.drawable.greencircle_full);
            cacheProgress.setVisibility(View.INVISIBLE);
            video.downloadState = VideoState.CACHED;
        }
    }

    /**
     * The order matters: updateCacheStatus must run first, because updateQuality and
     * updateFileSize read the downloadState it resolves.
     */
    public final void bind(VideoItem video) {
        // Hidden on every bind, so only updateCacheProgress can reveal it on a recycled row.
        cacheProgress.setVisibility(View.INVISIBLE);

        Context context = MainActivity.instance;
        Picasso.with(context).load(video.thumbnailUrl).into(thumbnail);

        title.setText(video.title);
        date.setText(video.publishedDate);
        owner.setText(video.channelTitle);
        duration.setText(video.duration);
        viewCount.setText(video.viewCount);
        rate.setText(video.rating);


        // The row that is currently loaded gets the selected background, and every other row goes
        // white.
        itemView.setBackgroundColor(itemView.getResources().getColor(video.loaded ?
                R.color.video_selected_background_color :
                android.R.color.white));

        // A value of -1 marks the played state as not yet loaded, so the database is read once per
        // item.
        if (video.playbackPosition == -1) {
            video.playbackPosition = InfoDatabase.getInstance().getPlayedState(video.id);
        }

        updateCacheStatus(video);
        updateQuality(video);
        updateFileSize(video);
        // Progress applies only to videos that are caching, cached or blocked.
        if (video.downloadState != VideoState.NOT_CACHED && video.downloadState != VideoState.PENDING) {
            updateCacheProgress(video);
        }
        updateViewStatus(video);
    }

    /**
     * Stores the new playing state in the item, so later binds keep it without asking the
     * database.
     */
    public final void setViewStatus(VideoItem video, int playingState) {
        video.playbackPosition = playingState;
        updateViewStatus(video);
    }


    /**
     * Updates the item's download state, then redraws the whole row.
     */
    public final void refresh(VideoItem videoItem) {
        videoItem.refreshDownloadState();
        bind(videoItem);
    }


    /**
     * Called as a download advances. At progress 0 the quality is fetched again, replacing any
     * earlier value, and the badge is redrawn. Below 100 the state becomes CACHING, and from 100
     * up it becomes CACHED.
     */
    public final void onCacheTick(VideoItem videoItem) {
        if (videoItem.progress == 0) {
            videoItem.streamUrl = VideoInfoStore.getInstance().getQuality(videoItem.id);

            videoItem.downloadState = VideoState.CACHING;
            updateQuality(videoItem);
        } else if (videoItem.progress < 100) {
            videoItem.downloadState = VideoState.CACHING;
        } else {
            videoItem.downloadState = VideoState.CACHED;
        }
        // These follow the state change, so the icon and size text match the new state.
        updateCacheProgress(videoItem);
        updateFileSize(videoItem);
        updateCacheStatus(videoItem);
    }
}
