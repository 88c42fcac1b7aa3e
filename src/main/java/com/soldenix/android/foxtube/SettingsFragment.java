package com.soldenix.android.foxtube;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.view.Menu;
import android.view.MenuInflater;

import com.c.a.a.a;
import com.soldenix.android.foxtube.backend.VideoCache;
import com.soldenix.android.foxtube.ui.AppUtils;
import com.soldenix.android.foxtube.ui.Prefs;
import com.soldenix.android.foxtubefree.R;

public final class SettingsFragment extends a {
    
    // number of taps on the version entry
    int clickCount = 0;

    public SettingsFragment() {

    	d();
    }
    
    public void a(Menu menu) {
        super.a(menu);
        menu.findItem(R.id.action_settings).setVisible(false);
    }
    
    public void a(Menu menu, MenuInflater menuInflater) {
    	super.a(menu, menuInflater);
        menu.findItem(R.id.action_search_btn).setVisible(false);
        menu.findItem(R.id.action_searchhistory).setVisible(false);
    }
    
    private void setupListPreference(String key) {
    	ListPreference listPreference = (ListPreference) a(key);
    	if (listPreference != null) {
        	if (listPreference.getValue() == null) {
        		listPreference.setValueIndex(0);
        	}
        	listPreference.setSummary(listPreference.getEntry().toString());
        	listPreference.setOnPreferenceChangeListener(new PlaylistChangeListener(this));
    	}
    }
    
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        
        if (VideoCache.isCacheEnabled()) {
        	b(R.xml.preferences);
        } else {
        	b(R.xml.preferences_simple);
        }
        
        a("upgrade").setOnPreferenceClickListener(new OpenStoreListener(this));
        
        
        setupListPreference("target_playlist");
        setupListPreference("cachepolicy_wifi");
        setupListPreference("cachepolicy_3g");
        setupListPreference("videoquality");
        

        a("deletesearchhistory").setOnPreferenceClickListener(new DeleteHistoryClickListener(this));
        
        if (VideoCache.isCacheEnabled()) {
            a("managecache").setOnPreferenceClickListener(new ManageCacheClickListener(this));
        }

        
        if (!VideoCache.isCacheEnabled() && !Prefs.getBoolean2("showbgp")) {
        	Preference target = a("playinbackground");
            PreferenceGroup pg = (PreferenceGroup) a("prefplayer");
            pg.removePreference(target);
        }

        
        a("developer").setOnPreferenceClickListener(new SendMailClickListener(this));
        
        a("appversion").setOnPreferenceClickListener(new VersionClickListener(this));
        
        a("appversion").setSummary(AppUtils.getVersionName());
        
    }
    
	@Override
	public void g() {
		super.g();

		MainActivity.instance.n_2.b().a(14);
        t.invalidateOptionsMenu();
        t.setTitle(a(R.string.action_settings));
	}
	
}
