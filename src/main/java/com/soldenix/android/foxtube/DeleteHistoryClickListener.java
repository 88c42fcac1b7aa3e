/*
 * Handles the delete-search-history preference by asking for confirmation first; deletion happens
 * only when the positive button fires ConfirmDeleteListener.
 */
package com.soldenix.android.foxtube;

import android.app.AlertDialog;
import android.preference.Preference;

import com.soldenix.android.foxtubefree.R;

final class DeleteHistoryClickListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment settings;

	DeleteHistoryClickListener(SettingsFragment p1) {
		settings = p1;
	}

	public final boolean onPreferenceClick(Preference p1) {

		// Cancel has a null listener, so it only dismisses the dialog. Returning true tells the
		// preference framework the click was handled.
		new AlertDialog.Builder(settings.getActivity()).setIcon(R.drawable.dialog_alert).setTitle("FoxTube").setMessage(settings.getString(R.string.delete_search_history)).setPositiveButton(settings.getString(R.string.delete), new ConfirmDeleteListener(this)).setNegativeButton(settings.getString(R.string.cancel), null).show();
		return true;
	}
}
