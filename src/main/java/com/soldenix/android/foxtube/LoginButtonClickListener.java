/*
 * Behaves like the account button: with a login listener set, a logged-out tap starts login and a
 * logged-in tap asks to confirm logout.
 */
package com.soldenix.android.foxtube;

import android.view.View;

final class LoginButtonClickListener implements View.OnClickListener {
	final NavigationDrawerFragment fragment;

	LoginButtonClickListener(NavigationDrawerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (fragment.loginListener != null) {
			if (!fragment.loggedIn) {
				fragment.loginListener.onLogin();
			} else
				fragment.showLogoutDialog();
		}
	}
}
