// Stand-in for the ProGuard-shrunk PreferenceFragment for support Fragments
// (com.github.machinarius.preferencefragment.PreferenceFragment: b(int) = addPreferencesFromResource,
// a(CharSequence) = findPreference), built on the framework android.preference classes and a ListView made in code.
package com.c.a.a;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class a extends Fragment {
    private PreferenceManager manager;
    private PreferenceScreen screen;
    private ListView list;

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        manager = new PreferenceManager(t, 100);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container) {
        list = new ListView(t);
        list.setId(android.R.id.list);
        return list;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        bindPreferences();
    }

    @Override
    public void j() {
        super.j();
        list = null;
    }

    public void b(int xmlResId) {
        screen = manager.inflateFromResource(t, xmlResId, screen);
        bindPreferences();
    }

    public Preference a(CharSequence key) {
        return screen == null ? null : screen.findPreference(key);
    }

    // Shows the screen in the list; clicks on its rows go to PreferenceScreen.onItemClick.
    private void bindPreferences() {
        if (screen != null && list != null) {
            screen.bind(list);
        }
    }
}
