/*
 * Handles a broadcast carrying a video id and a played state. It finds that video in the owning
 * fragment's items, turns the item's index into an index among the list view's on-screen children,
 * and updates the status of that row's view holder. Videos not in the list, or not visible, are
 * ignored.
 */
package com.soldenix.android.foxtube;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soldenix.android.foxtube.adapter.VideoViewHolder;
import com.soldenix.android.foxtube.model.VideoItem;
import com.soldenix.android.foxtubefree.R;

final class PlayedStateReceiver extends BroadcastReceiver {

    final LocalPlaylistFragment owner;

    PlayedStateReceiver(LocalPlaylistFragment owner) {
        this.owner = owner;
    }

    @Override
	public final void onReceive(Context context, Intent intent) {

        String videoid = intent.getStringExtra("videoid");
        int position = -1;
        VideoItem videoItem = null;
        // Only the first item whose id equals the broadcast id is used.
        for (VideoItem item : owner.items) {
            if(item.id.equals(videoid)) {
                position = owner.items.indexOf(item);
                videoItem = item;
                break;
            }
        }

        if(position < 0 || videoItem == null) return;

        // correct position
        position = position - (owner.listView.getFirstVisiblePosition() - owner.listView.getHeaderViewsCount());
        // The item index minus (first visible position minus header count) gives the child index.
        // For example, index 7 with first visible 5 and one header gives 7 - 4 = 3. Results
        // outside the child range are offscreen rows.
        if(position < 0 || position >= owner.listView.getChildCount()) return;

        // A broadcast without this extra is treated as state 0.
        int playedState = intent.getIntExtra("playedState", 0);

        View view = owner.listView.getChildAt(position);
        if(view == null) return;
        View videoView = view.findViewById(R.id.video_container);
        // A row without a holder tag cannot be updated, so it is skipped.
        if(videoView.getTag() == null) return;
        VideoViewHolder videoViewHolder = (VideoViewHolder) videoView.getTag();
        videoViewHolder.setViewStatus(videoItem, playedState);
	}
}
