/*
 * Handles the pick in the "Move to playlist" dialog: the video is added to the chosen playlist,
 * removed from the playlist it came from, and a playlist-updated broadcast follows.
 */
package com.soldenix.android.foxtube.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.soldenix.android.foxtube.MainActivity;
import com.soldenix.android.foxtube.data.PlaylistManager;
import com.soldenix.android.foxtube.model.VideoItem;

import java.util.ArrayList;

final class MoveToPlaylistListener
  implements DialogInterface.OnClickListener
{
  final ArrayList playlists;
  final PlaylistManager playlistStore;
  final VideoItem video;
  final String playlistName;

  MoveToPlaylistListener(ArrayList playlists, PlaylistManager playlistStore, VideoItem video, String playlistName)
  {
    this.playlists = playlists;
    this.playlistStore = playlistStore;
    this.video = video;
    this.playlistName = playlistName;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    new StringBuilder("MOVE TO ").append((String)this.playlists.get(which));
    // which indexes playlists, the clone the menu built with the source playlist already removed,
    // so the target is another playlist.
    this.playlistStore.addItem((String)this.playlists.get(which), this.video);
    this.playlistStore.removeItem(this.playlistName, this.video);
    // Builds the same action string that Broadcasts.sendPlaylistUpdated uses, but sends it
    // straight through MainActivity.instance.
    Intent intent = new Intent();
    intent.setAction("PlaylistUpdatedBR");
    MainActivity.instance.sendBroadcast(intent);
  }
}
