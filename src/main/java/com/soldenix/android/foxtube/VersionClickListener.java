/*
 * Counts taps on the app version entry and, with caching disabled, shows PromptDialog on the third
 * tap.
 */
package com.soldenix.android.foxtube;

import android.preference.Preference;

import com.soldenix.android.foxtube.backend.VideoCache;

final class VersionClickListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment settings;

	VersionClickListener(SettingsFragment p1) {
		settings = p1;
	}

	public final boolean onPreferenceClick(Preference p1) {

		settings.clickCount++;
		// Only a count of exactly 3 triggers it, so later taps do nothing more. With caching
		// enabled, taps are counted but never act.
		if (VideoCache.isCacheEnabled() == false) {
			if (settings.clickCount == 3) {
				PromptDialog.show();
			}
		}
		return true;
	}
}
