/*
 * Shows playlist search results with the search_playlist_item layout, building on the base row and
 * caching a PlaylistHolder in the row's tag. Each row shows the title and, when the item count is
 * known, the number of tracks.
 */
package com.soldenix.android.foxtube.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.soldenix.android.foxtube.model.MediaItem;
import com.soldenix.android.foxtube.model.PlaylistEntry;
import com.soldenix.android.foxtubefree.R;

import java.util.ArrayList;

public final class PlaylistAdapter extends BaseItemAdapter {
   public PlaylistAdapter(Context context, ArrayList<MediaItem> items) {
      super(context, R.layout.search_playlist_item, items);
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      View playlistItemView = super.getView(position, convertView, parent);
      PlaylistHolder holder;
      // The holder sits in the row's tag, separate from the position tag the base class puts on
      // the button.
      if(playlistItemView.getTag() == null) {
         holder = new PlaylistHolder(this, playlistItemView);
         playlistItemView.setTag(holder);
      } else {
         holder = (PlaylistHolder)playlistItemView.getTag();
      }
      PlaylistEntry playlist = (PlaylistEntry)this.items.get(position);
      holder.title.setText(playlist.title);
      // The count is cleared first so a recycled row doesn't keep the last count; an itemCount of
      // 8 reads "8 tracks".
      holder.trackCount.setText("");
      if(playlist.itemCount != null) {
         holder.trackCount.setText(playlist.itemCount+" tracks");
      }
      return playlistItemView;
   }
}
