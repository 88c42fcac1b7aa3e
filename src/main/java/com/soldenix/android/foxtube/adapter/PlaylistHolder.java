/*
 * Caches the title and track-count text views of a playlist row, so getView looks them up only
 * once per inflated view; it also keeps its adapter.
 */
package com.soldenix.android.foxtube.adapter;

import android.view.View;
import android.widget.TextView;

import com.soldenix.android.foxtubefree.R;

public final class PlaylistHolder {
   public TextView title;
   public TextView trackCount;
   final PlaylistAdapter adapter;
   public PlaylistHolder(PlaylistAdapter adapter2, View playlistItemView) {
      this.adapter = adapter2;
      this.title = (TextView)playlistItemView.findViewById(R.id.playlist_title);
      this.trackCount = (TextView)playlistItemView.findViewById(R.id.playlist_tarckcount);
   }
}
