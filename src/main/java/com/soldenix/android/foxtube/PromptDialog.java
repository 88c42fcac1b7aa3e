package com.soldenix.android.foxtube;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.soldenix.android.foxtube.backend.VideoCache;
import com.soldenix.android.foxtubefree.R;

/**
 * Asks whether to switch the video cache on (third tap on the version in settings while it is off).
 */
final class PromptDialog implements DialogInterface.OnClickListener {

	static void show() {
		MainActivity activity = MainActivity.instance;
		new AlertDialog.Builder(activity).setIcon(R.drawable.dialog_alert).setTitle("FoxTube").setMessage("Enable the video cache?").setPositiveButton(activity.getString(R.string.ok), new PromptDialog()).setNegativeButton(activity.getString(R.string.cancel), null).show();
	}

	public final void onClick(DialogInterface dialog, int which) {
		VideoCache.setCacheEnabled(true);
		Toast.makeText(MainActivity.instance, "Video cache enabled. Please reopen the settings.", Toast.LENGTH_LONG).show();
	}
}
