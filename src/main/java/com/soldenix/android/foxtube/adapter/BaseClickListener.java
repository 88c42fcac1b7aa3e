/*
 * Click handler shared by the buttons of BaseItemAdapter rows; when the adapter has an item
 * listener, it reads the row position from the button's Integer tag.
 */
package com.soldenix.android.foxtube.adapter;

import android.view.View;

final class BaseClickListener implements  View.OnClickListener {
   final BaseItemAdapter adapter;
   BaseClickListener(BaseItemAdapter adapter) {
      this.adapter = adapter;

   }

   @Override
   public final void onClick(View v) {
      if(this.adapter.itemListener != null) {
         ItemListener listener = this.adapter.itemListener;
         int position = ((Integer)v.getTag()).intValue();
      }
   }
}
