/*
 * Receives played-state broadcasts and passes the new state to the matching video row in the
 * search fragment's list when that row is visible. The item is found by id, and its position is
 * mapped to a visible child index. The state, taken from the "playedState" extra, goes to the
 * row's holder.
 */
package com.soldenix.android.foxtube;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soldenix.android.foxtube.adapter.VideoViewHolder;
import com.soldenix.android.foxtube.model.MediaItem;
import com.soldenix.android.foxtube.model.VideoItem;

final class PlayedStateReceiver2 extends BroadcastReceiver {
    final SearchResultFragment owner;

    PlayedStateReceiver2(SearchResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context ctx, Intent intent) {
        String videoId = intent.getStringExtra("videoid");

        int videoItemIndex = -1;
        VideoItem videoItem = null;
        // Only the first item with a matching id is taken. A null or unknown id leaves the index
        // at -1 and returns.
        for (MediaItem m : this.owner.videoResults) {
            if (m.id.equals(videoId)) {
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

        // The broadcast is ignored for a row outside the visible children.
        if(viewIndex < 0 || viewIndex >= this.owner.videoList.getChildCount())
            return;

        // A missing extra defaults to 0.
        int playedState = intent.getIntExtra("playedState", 0);

        View convertView = this.owner.videoList.getChildAt(viewIndex);
        if( convertView == null )
            return;
        if( convertView.getTag() == null )
            return;

        VideoViewHolder holder = (VideoViewHolder)convertView.getTag();
        // Unlike the other receivers, the state is passed to the holder alongside the item rather
        // than stored in it here.
        holder.setViewStatus(videoItem, playedState);
    }
}
