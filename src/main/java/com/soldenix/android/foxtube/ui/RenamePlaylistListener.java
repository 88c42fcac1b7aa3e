/*
 * OK handler of the rename dialog. Empty or unchanged names are ignored, and a name already in the
 * store only shows a toast. Otherwise the playlist's file under the store's directory is renamed
 * and its stored name updated, the store is reloaded, and the screen and listeners are refreshed.
 */
package com.soldenix.android.foxtube.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.soldenix.android.foxtube.MainActivity;
import com.soldenix.android.foxtube.LocalPlaylistFragment;
import com.soldenix.android.foxtube.data.PlaylistFile;
import com.soldenix.android.foxtube.data.PlaylistManager;
import com.soldenix.android.foxtubefree.R;

import java.io.File;

final class RenamePlaylistListener
  implements DialogInterface.OnClickListener
{
  final LinearLayout layout;
  final String oldName;
  final PlaylistManager playlistStore;
  final MainActivity activity;

  RenamePlaylistListener(LinearLayout layout, String oldName, PlaylistManager playlistStore, MainActivity activity)
  {
    this.layout = layout;
    this.oldName = oldName;
    this.playlistStore = playlistStore;
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    EditText editText = (EditText)this.layout.findViewById(R.id.dialog_newPlaylistName);
    String newName = editText.getText().toString();
    if ((newName.length() > 0) && (!this.oldName.equals(newName)))
    {
      if (!this.playlistStore.contains(newName))
      {
        // The PlaylistFile for the old name supplies both the current file path and the directory
        // the new file goes into.
        PlaylistFile playlistFile = new PlaylistFile(this.playlistStore, this.oldName);
        try
        {
          File oldFile = new File(playlistFile.getFilePath());
          File newFile = new File(playlistFile.manager.directory + "/" + newName);
          // When the old file does not exist, no rename happens, yet the reload and broadcast
          // below still run.
          if (oldFile.exists())
          {
            // A failed rename shows an alert and returns before the store reload, so nothing else
            // changes.
            if (!oldFile.renameTo(newFile))
            {
              PlaylistMenus.showAlert(new StringBuilder("\uc774\ub984 \ubcc0\uacbd \uc2e4\ud328: ").append(playlistFile.name).append(" > ")
                      .append(newName).toString());
              return;
            }
            else
            {
              // The PlaylistFile's name is set to the new name before save, so what it writes
              // carries the new name.
              playlistFile.name = newName;
              playlistFile.save();
            }
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        // The reload rebuilds the store so its name list shows the new name. If the open screen
        // was titled with the old name, it is replaced with the renamed playlist.
        this.playlistStore.reload();
        if (this.activity.getTitle().equals(this.oldName))
        {
          LocalPlaylistFragment playlistFragment2 = LocalPlaylistFragment.newInstance(newName);
          MainActivity.instance.replaceFragment(playlistFragment2);
        }
        Broadcasts.sendPlaylistUpdated();
      }
      else
      {
        Toast toast = Toast.makeText(this.activity, "Playlist already exists", 0);
        toast.setGravity(48, 0, 100);
        toast.show();
      }
    }
  }
}
