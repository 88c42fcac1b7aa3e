/*
 * Lists videos, each with a button that adds it to or removes it from one named playlist. The ids
 * of that playlist's items are cached in memberIds, which loadMembers fills only while needsReload
 * is set. setPlaylist triggers the first load, and refresh forces a reload and a redraw. getView
 * picks the button icon and description from that set and attaches the toggle listener, with the
 * row position in the tag.
 */
package com.soldenix.android.foxtube.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.soldenix.android.foxtube.data.PlaylistManager;
import com.soldenix.android.foxtube.model.MediaItem;
import com.soldenix.android.foxtube.model.VideoItem;
import com.soldenix.android.foxtubefree.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class PlaylistVideoAdapter extends BaseItemAdapter {
   /**
    * Starts true so the first loadMembers fills the set; it is cleared after each load.
    */
   private boolean needsReload;
   View.OnClickListener toggleClickListener;
   Set<String> memberIds;
   String playlistName;
   public PlaylistVideoAdapter(Context context, ArrayList<MediaItem> items) {
      super(context, R.layout.video_list_item, items);
      this.needsReload = true;
      this.memberIds = new HashSet();
      this.toggleClickListener = new PlaylistToggleListener(this);
   }

   private void loadMembers() {
      if(this.needsReload) {
         // A new set replaces the old one, so ids no longer in the playlist don't linger.
         this.memberIds = new HashSet();
         // With no playlist name the set stays empty, and every row shows the add button.
         if(this.playlistName != null) {
            Iterator iterator = PlaylistManager.getInstance().getPlaylist(this.playlistName).items.iterator();

            while(iterator.hasNext()) {
               VideoItem item = (VideoItem)iterator.next();
               this.memberIds.add(item.id);
            }
         }

         this.needsReload = false;
      }

   }

   public final void refresh() {
      this.needsReload = true;
      this.loadMembers();
      this.notifyDataSetChanged();
   }

   /**
    * After the first load, a new name takes effect only after refresh, because loadMembers skips
    * while needsReload is false.
    */
   public final void setPlaylist(String name) {
      this.playlistName = name;
      this.loadMembers();
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      View playlistItemView = super.getView(position, convertView, parent);
      VideoViewHolder holder;
      if(playlistItemView.getTag() == null) {
         holder = new VideoViewHolder(playlistItemView);
         playlistItemView.setTag(holder);
      } else {
         holder = (VideoViewHolder)playlistItemView.getTag();
      }
      VideoItem video = (VideoItem)this.items.get(position);
      boolean isInPlaylist = this.memberIds.contains(video.id);
      holder.bind(video);
      if(isInPlaylist) {
         holder.button.setImageResource(R.drawable.removefromplaylist_button);
         holder.button.setContentDescription("Remove from playlist");
      } else {
         holder.button.setImageResource(R.drawable.addtoplaylist_button);
         holder.button.setContentDescription("Add to playlist");
      }
      // The base getView already set this button's tag and listener; here the toggle listener
      // replaces the base one.
      ImageButton btn = (ImageButton)playlistItemView.findViewById(R.id.video_button);
      btn.setTag(Integer.valueOf(position));
      btn.setOnClickListener(this.toggleClickListener);
      return playlistItemView;
   }
}
