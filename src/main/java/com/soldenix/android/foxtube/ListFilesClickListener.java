/*
 * Shows an alert listing the names of the files directly inside the first path of the list, or a
 * fixed message when the list is empty.
 */
package com.soldenix.android.foxtube;

import android.view.View;

import com.soldenix.android.foxtube.ui.PlaylistMenus;

import java.io.File;
import java.util.List;

final class ListFilesClickListener implements View.OnClickListener {
	final CacheDirFragment owner;
	final List paths;
	ListFilesClickListener(CacheDirFragment owner, List paths2) {
		this.owner = owner;
		this.paths = paths2;
	}

	@Override
	public void onClick(View v) {
		if(paths.size() > 0) {
			// Only the first path is used, and it must be a String or the cast throws.
			String root1 = (String) paths.get(0);
			StringBuilder sb = new StringBuilder();
			File directory = new File(root1);
			File[] files = directory.listFiles();
			// listFiles returns null when the path is not a readable directory; the alert is then
			// shown empty.
			if (files != null) {
				for (File f : files) {
					sb.append(f.getName() + "\n");
				}
			}
			PlaylistMenus.showAlert(sb.toString());
		} else {
			PlaylistMenus.showAlert("no sd 1");
		}
	}
}
