// Stand-in for machinarius' PreferenceFragment for support Fragments (served on Central only as an aar needing
// Google's support-v4), built on the framework android.preference classes and a ListView made in code.
package com.github.machinarius.preferencefragment;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class PreferenceFragment extends Fragment {
    private PreferenceManager manager;
    private PreferenceScreen screen;
    private ListView list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = new PreferenceManager(getActivity(), 100);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(getActivity());
        list.setId(android.R.id.list);
        return list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindPreferences();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        list = null;
    }

    public void addPreferencesFromResource(int preferencesResId) {
        screen = manager.inflateFromResource(getActivity(), preferencesResId, screen);
        bindPreferences();
    }

    public Preference findPreference(CharSequence key) {
        return screen == null ? null : screen.findPreference(key);
    }

    // Shows the screen in the list; clicks on its rows go to PreferenceScreen.onItemClick.
    private void bindPreferences() {
        if (screen != null && list != null) {
            screen.bind(list);
        }
    }
}
