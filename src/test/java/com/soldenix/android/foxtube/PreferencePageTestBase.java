package com.soldenix.android.foxtube;

import static org.junit.Assert.fail;

import android.preference.Preference;
import android.widget.ListView;

// Settings pages as the user reaches them: the drawer header's settings button, taps on preference rows.
public abstract class PreferencePageTestBase extends AppTestBase {

    protected SettingsFragment openSettings() {
        activity.drawer.settingsButton.performClick();
        idle();
        return (SettingsFragment) page();
    }

    // Taps the row of the preference with that key in the page's list.
    protected void tapPreference(String key) {
        ListView list = (ListView) page().getView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof Preference && key.equals(((Preference) row).getKey())) {
                // The adapter's own item id is passed, as a real tap would pass it.
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        // Reached only when no row has that key.
        fail("no preference row " + key);
    }

    protected CharSequence summary(String key) {
        // The page must be this library's PreferenceFragment, and the key must exist.
        return ((com.github.machinarius.preferencefragment.PreferenceFragment) page()).findPreference(key).getSummary();
    }
}
