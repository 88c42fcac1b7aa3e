/*
 * OK-button handler of the new-playlist dialog. It reads the typed name from the dialog layout. If
 * the name is new, it registers it with PlaylistManager, saves an empty playlist file and
 * broadcasts the update. A name that already exists only shows a toast.
 */
package com.soldenix.android.foxtube.adapter;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.soldenix.android.foxtube.MainActivity;
import com.soldenix.android.foxtube.data.PlaylistFile;
import com.soldenix.android.foxtube.data.PlaylistManager;
import com.soldenix.android.foxtube.ui.Broadcasts;
import com.soldenix.android.foxtubefree.R;

final class CreatePlaylistListener implements
        android.content.DialogInterface.OnClickListener {
   final NewPlaylistClickListener parent;
   final LinearLayout layout;
   CreatePlaylistListener(NewPlaylistClickListener listener, LinearLayout layout) {
      this.parent = listener;
      this.layout = layout;

   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      EditText nameEdit = (EditText)this.layout.findViewById(R.id.dialog_newPlaylistName);
      String newPlaylistName = nameEdit.getText().toString();
      // An empty name is ignored without feedback; nothing trims the text, so a name made only of
      // spaces passes this check.
      if(newPlaylistName.length() > 0) {
         PlaylistManager pm = PlaylistManager.getInstance();
         if(!pm.contains(newPlaylistName)) {
            PlaylistFile pl = new PlaylistFile(pm, newPlaylistName);
            pm.playlistNames.add(newPlaylistName);
            pl.save();
            // The count starts at 0 because the new playlist holds no items yet.
            pm.counts.put(newPlaylistName, Integer.valueOf(0));
            Broadcasts.sendPlaylistUpdated();
         } else {
            // A duration of 0 is Toast.LENGTH_SHORT, and gravity 48 is Gravity.TOP with a
            // 100-pixel vertical offset.
            Toast toast = Toast.makeText(MainActivity.instance, "Playlist already exists", 0);
            toast.setGravity(48, 0, 100);
            toast.show();
         }
      }
   }
}
