/*
 * Receives download-progress broadcasts and updates the matching video row in the search
 * fragment's video list, if that row is on screen. The video is found in videoResults by its id.
 * Its list position is converted to a child index of the visible rows. Any broadcast for a video
 * that is not listed or not visible is ignored.
 */
package com.soldenix.android.foxtube;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soldenix.android.foxtube.adapter.VideoViewHolder;
import com.soldenix.android.foxtube.model.MediaItem;
import com.soldenix.android.foxtube.model.VideoItem;

final class DownloadProgressReceiver extends BroadcastReceiver {
    final SearchResultFragment owner;

    DownloadProgressReceiver(SearchResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context ctx, Intent intent) {
        // A missing "videoid" extra gives null, which no item id equals, so such a broadcast ends
        // at the check below.
        String videoId = intent.getStringExtra("videoid");

        int videoItemIndex = -1;
        VideoItem videoItem = null;
        for (MediaItem m : this.owner.videoResults) {
            if (m.id.equals(videoId)) {
                // The search stops at the first item whose id matches; that item is cast to
                // VideoItem.
                videoItemIndex = owner.videoResults.indexOf(m);
                videoItem = (VideoItem)m;
                break;
            }
        }

        if( videoItemIndex < 0 || videoItem == null ) {
            return;
        }

        // determine view index
        int viewIndex = videoItemIndex - (this.owner.videoList.getFirstVisiblePosition() - this.owner.videoList.getHeaderViewsCount());

        // Rows outside the visible range have no child view, so the item fields are left untouched
        // in that case.
        if(viewIndex < 0 || viewIndex >= this.owner.videoList.getChildCount())
            return;

        View convertView = this.owner.videoList.getChildAt(viewIndex);

        if( convertView == null )
            return;
        // Only rows that carry a VideoViewHolder tag can be updated.
        if( convertView.getTag() == null )
            return;

        VideoViewHolder holder = (VideoViewHolder)convertView.getTag();

        VideoViewHolder vh = holder;
        int progress = intent.getIntExtra("percent", 0);
        // The "totalBytes" extra goes into fileSize and the "cachedBytes" extra into cachedSize;
        // each missing extra defaults to 0.
        long totalTime = intent.getLongExtra("totalBytes", 0);
        long totalSize = intent.getLongExtra("cachedBytes", 0);

        videoItem.fileSize = totalTime;
        videoItem.cachedSize = totalSize;
        videoItem.progress = progress;

        // The item is updated before onCacheTick so that the holder reads the new progress and
        // sizes.
        vh.onCacheTick(videoItem);
    }
}
