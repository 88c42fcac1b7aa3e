/*
 * Opens the video list of a playlist that was tapped in the search results.
 */
package com.soldenix.android.foxtube;

import android.view.View;
import android.widget.AdapterView;

import com.soldenix.android.foxtube.model.PlaylistEntry;
import com.soldenix.android.foxtube.youtube.TaskType;

final class PlaylistResultClickListener implements AdapterView.OnItemClickListener {
    final SearchResultFragment owner;

    PlaylistResultClickListener(SearchResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // The row position indexes the playlist adapter directly, so the adapter's order must
        // match the rows; the item is cast to PlaylistEntry.
        PlaylistEntry entry = (PlaylistEntry)this.owner.playlistAdapter.getItemAt(position);

        // The playlist id and title go into a new VideoListFragment of type VIDEO_IN_PLAYLIST,
        // which is pushed onto the activity.
        MainActivity.instance.pushFragment(VideoListFragment.newInstance(entry.id, TaskType.VIDEO_IN_PLAYLIST, entry.title));
    }
}
