/*
 * Handles a tap on a drawer row. It records and checks the selection, passes that item's query to
 * the callbacks, and closes the drawer when the callback returns true.
 */
package com.soldenix.android.foxtube;

import android.view.View;
import android.widget.AdapterView;

import com.soldenix.android.foxtube.model.ListParams;

final class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	final NavigationDrawerFragment fragment;

	DrawerItemClickListener(NavigationDrawerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position p maps to drawerItems index p - 1; for example, a tap at position 3 selects
		// item 2.
		fragment.selectedPosition = (position - 1);

		if (fragment.drawerList != null)
			fragment.drawerList.setItemChecked(position - 1, true);

		if (fragment.callbacks != null) {
			ListParams listParams = fragment.drawerItems.get(position - 1);
			if ((fragment.callbacks.onDrawerItemSelected(listParams.query)) && (fragment.drawerLayout != null))
				fragment.drawerLayout.closeDrawer(fragment.drawerView);
		}
	}
}
