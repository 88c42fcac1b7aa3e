/*
 * Click handler for the buttons of VideoListAdapter rows; when the adapter has a
 * VideoItemListener, it reads the row position from the button's Integer tag.
 */
package com.soldenix.android.foxtube.adapter;

import android.view.View;

final class VideoClickListener implements
        View.OnClickListener {
   final VideoListAdapter adapter;
   VideoClickListener(VideoListAdapter adapter) {
      this.adapter = adapter;

   }

   @Override
   public final void onClick(View v) {
      if(adapter.itemListener != null) {
         VideoItemListener listener = adapter.itemListener;
         int position = ((Integer)v.getTag()).intValue();
      }
   }
}
