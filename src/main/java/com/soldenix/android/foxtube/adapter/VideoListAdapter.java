/*
 * List adapter for videos that also acts as a ReorderListener, so a drag can move items within its
 * backing list. Rows reuse a VideoViewHolder kept in the view's tag, and the reorder handle shows
 * only in selection mode. moveItem shifts one video, renumbers each video's order from its new
 * index and redraws. setSelectedPosition marks only the chosen index as loaded.
 */
package com.soldenix.android.foxtube.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.soldenix.android.foxtube.model.VideoItem;
import com.soldenix.android.foxtubefree.R;
import com.soldenix.android.widget.ReorderListener;

import java.util.ArrayList;
import java.util.Iterator;

public final class VideoListAdapter extends BaseAdapter implements ReorderListener {
   View.OnClickListener buttonClickListener;
   Context context;
   LayoutInflater inflater;
   public VideoItemListener itemListener;
   int layoutRes;
   /**
    * Set by setSelectionMode; it controls whether each row's reorder handle is visible.
    */
   boolean showSelection;
   ArrayList<VideoItem> videos;
   public VideoListAdapter(Context context, ArrayList<VideoItem> videoList) {
      this.itemListener = null;
      this.buttonClickListener = new VideoClickListener(this);
      this.context = context;
      this.videos = videoList;
      this.layoutRes = R.layout.video_list_item;
      this.showSelection = false;
      this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   }

   /**
    * An index outside the list clears loaded on every video.
    */
   public final void setSelectedPosition(int position) {
      int index = 0;
      for(VideoItem video : this.videos) {
         video.loaded = (index == position);
         index++;
      }
      this.notifyDataSetChanged();
   }

   @Override
   public final void moveItem(int from, int to) {
      Iterator beforeIterator = this.videos.iterator();

      while(beforeIterator.hasNext()) {
         VideoItem old = (VideoItem)beforeIterator.next();
         int videoString = this.videos.indexOf(old);
         StringBuilder sb = (new StringBuilder()).append(videoString).append(" : ").append(old.title);
      }

      // The remove happens before the insert, so "to" counts positions in the shortened list; with
      // A, B, C, D, moving from 0 to 2 gives B, C, A, D.
      VideoItem video = (VideoItem)this.videos.get(from);
      this.videos.remove(from);
      this.videos.add(to, video);
      Iterator afterIterator = this.videos.iterator();

      while(afterIterator.hasNext()) {
         VideoItem old = (VideoItem)afterIterator.next();
         int videoString = this.videos.indexOf(old);
         // Each video's order becomes its new index; for B, C, A, D the orders are 0, 1, 2 and 3.
         old.order = videoString;
         StringBuilder sb = (new StringBuilder()).append(videoString).append(" : ").append(old.title);
      }

      this.notifyDataSetChanged();
   }

   public final void setSelectionMode(boolean enableSelection) {
      this.showSelection = enableSelection;
      this.notifyDataSetChanged();
   }

   @Override
   public final int getCount() {
      return this.videos.size();
   }

   @Override
   public final Object getItem(int position) {
      return (VideoItem)this.videos.get(position);
   }

   @Override
   public final long getItemId(int position) {
      return (long)position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      if(convertView == null) {
         convertView = this.inflater.inflate(this.layoutRes, parent, false);
      }

      VideoViewHolder holder;
      if(convertView.getTag() == null) {
         holder = new VideoViewHolder(convertView);
         convertView.setTag(holder);
      } else {
         holder = (VideoViewHolder)convertView.getTag();
      }

      // Set on every bind, since a recycled row may carry the other visibility.
      holder.reorder.setVisibility(this.showSelection ? View.VISIBLE : View.GONE);
      holder.bind((VideoItem)this.videos.get(position));
      ImageButton btn = (ImageButton)convertView.findViewById(R.id.video_button);
      btn.setTag(Integer.valueOf(position));
      btn.setOnClickListener(this.buttonClickListener);
      // The button still gets its tag and listener but is hidden on every row of this list.
      btn.setVisibility(View.GONE);
      return convertView;
   }
}
