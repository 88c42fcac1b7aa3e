/*
 * Opens the video list of a channel that was tapped in the search results.
 */
package com.soldenix.android.foxtube;

import android.view.View;
import android.widget.AdapterView;

import com.soldenix.android.foxtube.model.ChannelItem;
import com.soldenix.android.foxtube.youtube.TaskType;

final class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    final SearchResultFragment owner;

    ChannelItemClickListener(SearchResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // The click position is passed straight to the channel adapter, so the adapter's item
        // order must match the list rows; the item is cast to ChannelItem.
        ChannelItem entry = (ChannelItem)this.owner.channelAdapter.getItemAt(position);

        // The channel's id and title are pushed as a new VideoListFragment of type
        // VIDEO_IN_CHANNEL.
        MainActivity.instance.pushFragment(VideoListFragment.newInstance(entry.id, TaskType.VIDEO_IN_CHANNEL, entry.title));
    }
}
