/*
 * Opens a mail composer from settings, addressed to the developer, with a fixed subject and a body
 * carrying the app's version name.
 */
package com.soldenix.android.foxtube;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.soldenix.android.foxtube.ui.AppUtils;

final class SendMailClickListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment settings;

	SendMailClickListener(SettingsFragment p1) {
		settings = p1;
	}

	public final boolean onPreferenceClick(Preference p1) {
		
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		// Each part is URI-encoded so spaces, brackets and newlines survive inside the mailto
		// query string.
		intent.setData(Uri.parse("mailto:"+
				Uri.encode("support@app.example")+ "?subject=" + 
				Uri.encode("[FoxTube] Android")+ "&body=" +
				Uri.encode("\n\nFoxTube version: " + AppUtils.getVersionName()) 
				));
		// ACTION_SENDTO with a mailto URI limits handlers to mail apps, and the chooser lets the
		// user pick one.
		settings.startActivity(Intent.createChooser(intent, "Send mail..."));
		return true;
	}
}
