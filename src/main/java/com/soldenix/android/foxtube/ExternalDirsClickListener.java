/*
 * Shows an alert that lists every path returned by getExternalFilesDirs, one per line; on API
 * levels below 19 it shows a fixed notice instead.
 */
package com.soldenix.android.foxtube;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.soldenix.android.foxtube.ui.PlaylistMenus;

import java.io.File;

final class ExternalDirsClickListener implements View.OnClickListener {
	final CacheDirFragment owner;
	final Context context;
	ExternalDirsClickListener(CacheDirFragment owner, Context context) {
		this.owner = owner;
		this.context = context;
	}
	@Override
	public void onClick(View v) {
		// getExternalFilesDirs exists only from API 19 (KitKat), so the call is guarded by the SDK
		// check.
		if (Build.VERSION.SDK_INT >= 19) {
			File[] files = context.getExternalFilesDirs(null);
			StringBuilder sb = new StringBuilder();
			for(File f: files) {
				// An entry for storage that is not available can be null, and it is appended as
				// the text "null".
				sb.append(f + "\n");
			}
			PlaylistMenus.showAlert("FilesDirs:" + sb.toString());
		} else {
			PlaylistMenus.showAlert("ONLY ON KITKAT");
		}
	}
}
