/*
 * Shows a horizontally scrolling gallery of tutorial images supplied by TutorialImageAdapter. On
 * each resume it also sets the action bar options and the tutorial title.
 */
package com.soldenix.android.foxtube;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.soldenix.android.foxtubefree.R;

public final class TutorialFragment extends Fragment 
{

	/**
	 * Only this factory enables the options menu; the empty constructor leaves it off. The
	 * arguments bundle is attached empty.
	 */
	public static TutorialFragment newInstance() {
		TutorialFragment fragment = new TutorialFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		
		fragment.setHasOptionsMenu(true);

		return fragment;
	}

	
	public TutorialFragment() {
		
	}

	@Override
	public View onCreateView(LayoutInflater lifl, ViewGroup vg, Bundle savedInstanceState) {
		View v = lifl.inflate(R.layout.fragment_tutorial, vg, false);
		
		
		Gallery gallery = (Gallery) v.findViewById(R.id.gallery1);
		// Spacing is in pixels, so 1 keeps the images almost edge to edge.
		gallery.setSpacing(1);
		// The adapter gets the activity as its context, so it must be created after the fragment
		// is attached.
		TutorialImageAdapter adapter = new TutorialImageAdapter(this, getActivity());
		gallery.setAdapter(adapter);

		
		return v;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
        // Set on every resume because the action bar is shared with other fragments pushed onto
        // the main activity.
        MainActivity.instance.getSupportActionBar().setDisplayOptions(
                ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        
        // Rebuilds the menu so it matches this screen.
        getActivity().invalidateOptionsMenu();
        getActivity().setTitle(getString(R.string.tutorial));
		
	}
	
	
	
	
}
