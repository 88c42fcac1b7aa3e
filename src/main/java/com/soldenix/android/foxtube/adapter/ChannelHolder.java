/*
 * Caches the title, description and video-count text views of a channel row, so getView looks them
 * up only once per inflated view; it also keeps its adapter.
 */
package com.soldenix.android.foxtube.adapter;

import android.view.View;
import android.widget.TextView;

import com.soldenix.android.foxtubefree.R;

public final class ChannelHolder {
   public TextView title;
   public TextView description;
   public TextView videoCount;
   
   final ChannelAdapter adapter;
   public ChannelHolder(ChannelAdapter adapter, View view) {
      this.adapter = adapter;
      this.title = (TextView)view.findViewById(R.id.channel_title);
      this.description = (TextView)view.findViewById(R.id.channel_desc);
      this.videoCount = (TextView)view.findViewById(R.id.channel_videocount);
   }
}
