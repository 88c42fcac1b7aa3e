/*
 * Handles a tap in the "Add to playlist" list by adding the held video to the chosen playlist,
 * then sending the playlist-updated broadcast.
 */
package com.soldenix.android.foxtube.ui;

import android.content.DialogInterface;

import com.soldenix.android.foxtube.data.PlaylistManager;
import com.soldenix.android.foxtube.model.VideoItem;

import java.util.ArrayList;

final class CopyToPlaylistListener
  implements DialogInterface.OnClickListener
{
  final ArrayList playlists;
  final PlaylistManager playlistStore;
  final VideoItem video;

  CopyToPlaylistListener(ArrayList playlists, PlaylistManager playlistStore, VideoItem video)
  {
    this.playlists = playlists;
    this.playlistStore = playlistStore;
    this.video = video;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    new StringBuilder("COPY TO ").append((String)this.playlists.get(which));
    // which is the tapped row and indexes playlists directly, so that list must be in the same
    // order as the dialog's item array.
    this.playlistStore.addItem((String)this.playlists.get(which), this.video);
    Broadcasts.sendPlaylistUpdated();
  }
}
