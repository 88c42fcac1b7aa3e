/*
 * Opens the cache manager screen from settings by pushing a fresh CacheManagerFragment onto the
 * main activity. Returning true consumes the click.
 */
package com.soldenix.android.foxtube;

import android.preference.Preference;

final class ManageCacheClickListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment settings;

	ManageCacheClickListener(SettingsFragment p1) {
		settings = p1;
	}

	public final boolean onPreferenceClick(Preference p1) {

		MainActivity.instance.pushFragment(new CacheManagerFragment());
		return true;
	}
}
