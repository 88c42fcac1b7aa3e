/*
 * Handles the pick in the merge-playlist dialog. Every video of the source playlist is added to
 * the chosen target, and then the source is deleted. A playlist-updated broadcast follows, and the
 * screen is replaced with the target playlist.
 */
package com.soldenix.android.foxtube.ui;

import android.content.DialogInterface;

import com.soldenix.android.foxtube.MainActivity;
import com.soldenix.android.foxtube.LocalPlaylistFragment;
import com.soldenix.android.foxtube.data.PlaylistManager;
import com.soldenix.android.foxtube.model.VideoItem;

import java.util.ArrayList;
import java.util.Iterator;

final class MergePlaylistListener
  implements DialogInterface.OnClickListener
{
  final PlaylistManager playlistStore;
  final String playlistName;
  final ArrayList targets;

  MergePlaylistListener(PlaylistManager playlistStore, String playlistName, ArrayList targets)
  {
    this.playlistStore = playlistStore;
    this.playlistName = playlistName;
    this.targets = targets;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Items are copied before deletePlaylist because they are read from the source playlist. which
    // indexes targets, the same list the dialog rows came from.
    Iterator iterator = this.playlistStore.getPlaylist(this.playlistName).items.iterator();
    while (iterator.hasNext())
    {
      VideoItem video = (VideoItem)iterator.next();
      this.playlistStore.addItem((String)this.targets.get(which), video);
    }
    this.playlistStore.deletePlaylist(this.playlistName);
    String targetName = (String)this.targets.get(which);
    Broadcasts.sendPlaylistUpdated();
    LocalPlaylistFragment playlistFragment2 = LocalPlaylistFragment.newInstance(targetName);
    MainActivity.instance.replaceFragment(playlistFragment2);
  }
}
