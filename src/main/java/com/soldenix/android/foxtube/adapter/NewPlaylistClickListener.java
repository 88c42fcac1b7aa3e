/*
 * Opens the new-playlist dialog when the drawer's new-playlist button is tapped. It inflates the
 * dialog_rename layout and passes that same layout to CreatePlaylistListener, which reads the name
 * from it on OK. Cancel goes to CancelClickListener.
 */
package com.soldenix.android.foxtube.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import com.soldenix.android.foxtube.MainActivity;
import com.soldenix.android.foxtubefree.R;

final class NewPlaylistClickListener implements
        View.OnClickListener {
   final DrawerMenuAdapter adapter;
   NewPlaylistClickListener(DrawerMenuAdapter adapter) {
      this.adapter = adapter;

   }

   @Override
   public final void onClick(View v) {
      // A null parent inflates the layout unattached, because the dialog takes it through setView.
      LinearLayout layout = (LinearLayout)View.inflate(MainActivity.instance, R.layout.dialog_rename, null);
      AlertDialog dialog = new AlertDialog.Builder(MainActivity.instance)
              .setTitle(MainActivity.instance.getString(R.string.newplaylist))
              .setView(layout)
              .setPositiveButton(MainActivity.instance.getString(R.string.ok), new CreatePlaylistListener(this, layout))
              .setNegativeButton(MainActivity.instance.getString(R.string.cancel), new CancelClickListener(this))
              .show();
   }
}
