/*
 * Opens an upgrade page from settings, using the link stored under the prolink key or a built-in
 * store link when that is empty.
 */
package com.soldenix.android.foxtube;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.soldenix.android.foxtube.ui.Prefs;

final class OpenStoreListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment settings;

	OpenStoreListener(SettingsFragment p1) {
		settings = p1;
	}

	public final boolean onPreferenceClick(Preference pref) {

		String link = Prefs.getString2("prolink");

		// An empty stored value means no link was configured, so the fallback is used.
		if (link.length() == 0) {
			link = "market://details?id=com.example.foxtube";
		}
		
		// ACTION_VIEW lets the system choose which installed app handles the URI.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		browserIntent.setData(Uri.parse(link));
		settings.startActivity(browserIntent);				

		return true;
	}
}
