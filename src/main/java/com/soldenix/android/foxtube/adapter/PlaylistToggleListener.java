/*
 * Handles the add/remove button of a video row. The button's tag gives the row position, and
 * PlaylistManager adds that video to, or removes it from, the adapter's current playlist.
 */
package com.soldenix.android.foxtube.adapter;

import android.view.View;

import com.soldenix.android.foxtube.data.PlaylistManager;
import com.soldenix.android.foxtube.model.VideoItem;

final class PlaylistToggleListener implements
        View.OnClickListener {
   final PlaylistVideoAdapter adapter;
   PlaylistToggleListener(PlaylistVideoAdapter adapter) {
      this.adapter = adapter;

   }

   @Override
   public final void onClick(View v) {
      int position = ((Integer)v.getTag()).intValue();
      VideoItem item = (VideoItem)this.adapter.items.get(position);
      // memberIds is updated along with the manager so the row's icon flips at once, without
      // reloading the playlist.
      if(this.adapter.memberIds.contains(item.id)) {
         PlaylistManager.getInstance().removeItem(this.adapter.playlistName, item);
         this.adapter.memberIds.remove(item.id);
      } else {
         PlaylistManager.getInstance().addItem(this.adapter.playlistName, item);
         this.adapter.memberIds.add(item.id);
      }
      this.adapter.notifyDataSetChanged();
   }
}
