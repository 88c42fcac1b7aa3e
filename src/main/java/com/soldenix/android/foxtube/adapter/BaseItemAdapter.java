/*
 * Base list adapter that inflates one row layout for each item of a MediaItem list and wires each
 * row's video_button to a single shared click listener. The button's tag carries the row position
 * so that the listener can find the item. Subclasses call this getView first, then fill their own
 * holder on the returned view. setSelectedPosition flags only the item at the given index as
 * loaded and redraws the list.
 */
package com.soldenix.android.foxtube.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.soldenix.android.foxtube.model.MediaItem;
import com.soldenix.android.foxtubefree.R;

import java.util.ArrayList;

public class BaseItemAdapter extends BaseAdapter {
   View.OnClickListener buttonClickListener;
   Context context;
   LayoutInflater inflater;
   public ItemListener itemListener = null;
   int layoutRes;
   ArrayList<MediaItem> items;
   protected BaseItemAdapter(Context context, int layoutRes, ArrayList<MediaItem> items) {
      this.buttonClickListener = new BaseClickListener(this);
      this.context = context;
      this.items = items;
      this.layoutRes = layoutRes;
      this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   }

   public final MediaItem getItemAt(int i) {
      return (this.items.get(i));
   }

   /**
    * An index outside the list, such as -1, clears the flag on every item; with items A, B, C and
    * index 1, only B ends up loaded.
    */
   public final void setSelectedPosition(int currentVideoIndex) {
      int i = 0;
      for(MediaItem item : this.items) {
         item.loaded = (currentVideoIndex == i);
         i++;
      }
      this.notifyDataSetChanged();
   }

   @Override
   public int getCount() {
      return this.items.size();
   }

   @Override
   public Object getItem(int arg0) {
      return this.getItemAt(arg0);
   }

   @Override
   public long getItemId(int position) {
      return (long)position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      // Recycled rows are reused as they are; only new ones are inflated, without attaching them
      // to the parent.
      if(convertView == null) {
         convertView = this.inflater.inflate(this.layoutRes, parent, false);
      }

      ImageButton score = (ImageButton)convertView.findViewById(R.id.video_button);
      if(score != null) {
         // The tag is reset on every bind because a recycled row may now show a different
         // position.
         score.setTag(Integer.valueOf(position));
         score.setOnClickListener(this.buttonClickListener);
      }
      return convertView;
   }
}
