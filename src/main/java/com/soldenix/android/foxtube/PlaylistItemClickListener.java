/*
 * Opens a tapped playlist by taking the adapter's entry at the clicked position and pushing a
 * VIDEO_IN_PLAYLIST video list for that id, titled with the playlist's title.
 */
package com.soldenix.android.foxtube;

import android.view.View;
import android.widget.AdapterView;

import com.soldenix.android.foxtube.model.PlaylistEntry;
import com.soldenix.android.foxtube.youtube.TaskType;

final class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
    final PlaylistFragment fragment;

    PlaylistItemClickListener(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires the adapter to return a PlaylistEntry at every position.
        PlaylistEntry entry = (PlaylistEntry) fragment.adapter.getItemAt(position);
        MainActivity.instance.pushFragment(VideoListFragment.newInstance(entry.id,
                TaskType.VIDEO_IN_PLAYLIST, entry.title));
    }
}
