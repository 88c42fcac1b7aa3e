/*
 * Positive-button handler of the delete-playlist confirmation: it removes the named playlist from
 * the store, then leaves the screen if that screen was titled with the deleted name.
 */
package com.soldenix.android.foxtube.ui;

import android.content.DialogInterface;

import com.soldenix.android.foxtube.MainActivity;
import com.soldenix.android.foxtube.data.PlaylistManager;

final class DeletePlaylistListener
  implements DialogInterface.OnClickListener
{
  final PlaylistManager playlistStore;
  final String playlistName;
  final MainActivity activity;

  DeletePlaylistListener(PlaylistManager playlistStore, String playlistName, MainActivity activity)
  {
    this.playlistStore = playlistStore;
    this.playlistName = playlistName;
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.playlistStore.deletePlaylist(this.playlistName);
    // The activity title is compared with the deleted name, and on a match the home screen is
    // shown instead.
    if (this.activity.getTitle().equals(this.playlistName))
      MainActivity.instance.showHome();
  }
}
