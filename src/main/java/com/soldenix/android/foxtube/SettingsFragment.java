/*
 * Builds the settings screen from one of two preference XML files, depending on whether video
 * caching is enabled. It then attaches a small listener class to each clickable or list
 * preference, and each listener holds a back-reference to this fragment. List preferences get a
 * summary showing their current entry, which is kept in sync on change. The version entry's tap
 * count lives here, so VersionClickListener can accumulate it across separate clicks.
 */
package com.soldenix.android.foxtube;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;

import com.github.machinarius.preferencefragment.PreferenceFragment;
import com.soldenix.android.foxtube.backend.VideoCache;
import com.soldenix.android.foxtube.ui.AppUtils;
import com.soldenix.android.foxtube.ui.Prefs;
import com.soldenix.android.foxtubefree.R;

public final class SettingsFragment extends PreferenceFragment {
    
    // number of taps on the version entry
    int clickCount = 0;

    public SettingsFragment() {

    	// Without this, the menu callbacks below would not run, and the hidden items would show on
    	// this screen.
    	setHasOptionsMenu(true);
    }
    
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The settings screen is already open, so its own menu entry is hidden.
        menu.findItem(R.id.action_settings).setVisible(false);
    }
    
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    	super.onCreateOptionsMenu(menu, menuInflater);
        menu.findItem(R.id.action_search_btn).setVisible(false);
        menu.findItem(R.id.action_searchhistory).setVisible(false);
    }
    
    /**
     * A preference with no stored value is set to its first entry, so getEntry has something to
     * show in the summary. Keys absent from whichever XML was loaded are skipped by the null
     * check.
     */
    private void setupListPreference(String key) {
    	ListPreference listPreference = (ListPreference) findPreference(key);
    	if (listPreference != null) {
        	if (listPreference.getValue() == null) {
        		listPreference.setValueIndex(0);
        	}
        	listPreference.setSummary(listPreference.getEntry().toString());
        	// PlaylistChangeListener only syncs the summary, so it serves every list preference
        	// here, not just the playlist one.
        	listPreference.setOnPreferenceChangeListener(new PlaylistChangeListener(this));
    	}
    }
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (VideoCache.isCacheEnabled()) {
        	addPreferencesFromResource(R.xml.preferences);
        } else {
        	addPreferencesFromResource(R.xml.preferences_simple);
        }
        
        // This result, like the other findPreference calls outside the guarded branches, is used
        // without a null check, so these keys must exist in both XML files.
        findPreference("upgrade").setOnPreferenceClickListener(new OpenStoreListener(this));
        
        
        setupListPreference("target_playlist");
        setupListPreference("cachepolicy_wifi");
        setupListPreference("cachepolicy_3g");
        setupListPreference("videoquality");
        

        findPreference("deletesearchhistory").setOnPreferenceClickListener(new DeleteHistoryClickListener(this));
        
        // Looked up only when caching is enabled, that is, when the full preferences file was
        // loaded.
        if (VideoCache.isCacheEnabled()) {
            findPreference("managecache").setOnPreferenceClickListener(new ManageCacheClickListener(this));
        }

        
        // With caching off, the background-play option is removed from its prefplayer group unless
        // the showbgp flag is set.
        if (!VideoCache.isCacheEnabled() && !Prefs.getBoolean2("showbgp")) {
        	Preference target = findPreference("playinbackground");
            PreferenceGroup pg = (PreferenceGroup) findPreference("prefplayer");
            pg.removePreference(target);
        }

        
        findPreference("developer").setOnPreferenceClickListener(new SendMailClickListener(this));
        
        // clickCount is never reset here, so taps add up for as long as this fragment instance
        // lives.
        findPreference("appversion").setOnPreferenceClickListener(new VersionClickListener(this));
        
        findPreference("appversion").setSummary(AppUtils.getVersionName());
        
    }
    
	@Override
	public void onResume() {
		super.onResume();

		// Set on every resume because the action bar is shared by all fragments pushed onto the
		// main activity.
		MainActivity.instance.getSupportActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        // Invalidating rebuilds the menu, so the callbacks above hide the items for this screen.
        getActivity().invalidateOptionsMenu();
        getActivity().setTitle(getString(R.string.action_settings));
	}
	
}
