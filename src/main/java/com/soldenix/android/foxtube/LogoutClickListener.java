/*
 * Positive-button handler for the logout confirmation dialog; it forwards the choice to onLogout
 * of the fragment's login listener.
 */
package com.soldenix.android.foxtube;

import android.content.DialogInterface;

final class LogoutClickListener implements DialogInterface.OnClickListener {
	final NavigationDrawerFragment fragment;

	LogoutClickListener(NavigationDrawerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.loginListener.onLogout();
	}
}
