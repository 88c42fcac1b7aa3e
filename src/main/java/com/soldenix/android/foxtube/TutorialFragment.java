package com.soldenix.android.foxtube;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.soldenix.android.foxtubefree.R;

public final class TutorialFragment extends Fragment 
{

	public static TutorialFragment newInstance() {
		TutorialFragment fragment = new TutorialFragment();
		Bundle args = new Bundle();
		fragment.a(args);
		
		fragment.d();

		return fragment;
	}

	
	public TutorialFragment() {
		
	}

	@Override
	public View a(LayoutInflater lifl, ViewGroup vg) {
		View v = lifl.inflate(R.layout.fragment_tutorial, vg, false);
		
		
		Gallery gallery = (Gallery) v.findViewById(R.id.gallery1);
		gallery.setSpacing(1);
		TutorialImageAdapter adapter = new TutorialImageAdapter(this, t);
		gallery.setAdapter(adapter);

		
		return v;
	}
	
	@Override
	public void b(Bundle savedInstanceState) {
		super.b(savedInstanceState);
	}
	
	@Override
	public void g() {
		super.g();
		
        MainActivity.instance.n_2.b().a(14);
        
        t.invalidateOptionsMenu();
        t.setTitle(a(R.string.tutorial));
		
	}
	
	
	
	
}
