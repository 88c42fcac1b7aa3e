/*
 * Shows channel search results with the search_channel_item layout, building on the base row and
 * caching a ChannelHolder in the row's tag. Each row shows the title, the channel title and, when
 * known, the video count.
 */
package com.soldenix.android.foxtube.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.soldenix.android.foxtube.model.ChannelItem;
import com.soldenix.android.foxtube.model.MediaItem;
import com.soldenix.android.foxtubefree.R;

import java.util.ArrayList;

public final class ChannelAdapter extends BaseItemAdapter {
   public ChannelAdapter(Context context, ArrayList<MediaItem> items) {
      super(context, R.layout.search_channel_item, items);
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      View playlistItemView = super.getView(position, convertView, parent);
      ChannelHolder holder;
      // The holder sits in the row's own tag, while the position tag sits on the button inside, so
      // the two don't clash.
      if(playlistItemView.getTag() == null) {
         holder = new ChannelHolder(this, playlistItemView);
         playlistItemView.setTag(holder);
      } else {
         holder = (ChannelHolder)playlistItemView.getTag();
      }
      ChannelItem channel = (ChannelItem)this.items.get(position);
      holder.title.setText(channel.title);
      holder.description.setText(channel.channelTitle);
      // The count is cleared first so a recycled row doesn't keep the previous channel's count; a
      // count of 12 reads "12 videos".
      holder.videoCount.setText("");
      if(channel.videoCount != null) {
         holder.videoCount.setText(channel.videoCount+" videos");
      }
      return playlistItemView;
   }
}
