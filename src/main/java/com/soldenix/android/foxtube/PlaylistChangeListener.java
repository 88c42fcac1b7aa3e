/*
 * Keeps a list preference's summary showing the label of the newly chosen entry.
 */
package com.soldenix.android.foxtube;

import android.preference.ListPreference;
import android.preference.Preference;

final class PlaylistChangeListener implements Preference.OnPreferenceChangeListener {
	final SettingsFragment settings;

	PlaylistChangeListener(SettingsFragment p1) {
		settings = p1;
	}

	public final boolean onPreferenceChange(Preference preference, Object value) {

		ListPreference lp = (ListPreference) preference;
		// The value is set before getEntry is read, so the summary shows the new choice rather
		// than the old one. Returning true accepts the change.
		lp.setValue(value.toString());
		
		preference.setSummary(lp.getEntry().toString());
		return true;
	}
}
