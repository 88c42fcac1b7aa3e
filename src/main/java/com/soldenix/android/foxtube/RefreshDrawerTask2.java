/*
 * Runnable that rebuilds the drawer's items, doing exactly what RefreshDrawerTask does.
 */
package com.soldenix.android.foxtube;

final class RefreshDrawerTask2 implements Runnable {
	final NavigationDrawerFragment fragment;

	RefreshDrawerTask2(NavigationDrawerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.populateDrawerItems();
	}
}
