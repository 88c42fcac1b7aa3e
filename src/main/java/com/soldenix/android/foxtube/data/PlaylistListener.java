/*
 * Callbacks PlaylistManager invokes after an item is added or a playlist is deleted.
 */
package com.soldenix.android.foxtube.data;

public interface PlaylistListener {
	public void onItemAdded();

	public void onPlaylistRemoved();
}
