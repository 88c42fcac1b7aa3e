/*
 * Handles taps on a video row. When the fragment has a target playlist, the video is added to that
 * stored playlist and the row is marked selected. A playlist-updated broadcast is then sent and a
 * playlist fragment for the target is refreshed, updating the new index when it is valid.
 * Otherwise a snapshot of the video is saved; on success, its localPath is set to today's date and
 * the row is marked selected.
 */
package com.soldenix.android.foxtube;

import android.view.View;
import android.widget.AdapterView;

import com.soldenix.android.foxtube.model.VideoItem;
import com.soldenix.android.foxtube.cache.VideoSnapshot;
import com.soldenix.android.foxtube.data.PlaylistManager;
import com.soldenix.android.foxtube.ui.Broadcasts;

import java.text.SimpleDateFormat;
import java.util.Date;

final class VideoListItemClickListener implements AdapterView.OnItemClickListener {
	final VideoListFragment playlist;
	VideoListItemClickListener(VideoListFragment playlist) {
		this.playlist = playlist;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos,
			long id) {
		// The tapped position is resolved through the adapter rather than through items.
		VideoItem video = (VideoItem)playlist.adapter.getItemAt(pos);
		VideoSnapshot videoSnapshot = new VideoSnapshot(video);

		if(playlist.targetPlaylist != null) {
			LocalPlaylistFragment localFragment = LocalPlaylistFragment.newInstance(playlist.targetPlaylist);
			// select destination
			// add selected video
			// update selected position
			// refresh
			// refresh adapter position
			PlaylistManager mgr = PlaylistManager.getInstance();
			// addItem returns the index of the added entry; a negative value skips updateAt.
			int index = mgr.addItem(playlist.targetPlaylist, video);
			playlist.adapter.setSelectedPosition(pos);
			Broadcasts.sendPlaylistUpdated();
			localFragment.refresh();
			if (index >= 0)
				localFragment.updateAt(index, true);
			playlist.adapter.refresh();

		} else {
			if (AppGlobals.saveSnapshot(videoSnapshot, null, true)) {
				Date now = new Date();
				// SimpleDateFormat uses the device's default time zone, so the date is local.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String downloadTime = sdf.format(now);
				video.localPath = downloadTime;
				// The row is marked selected only when the snapshot was saved; on failure nothing
				// changes.
				playlist.adapter.setSelectedPosition(pos);
				return;
			}
		}
	}
}
