/*
 * Handles taps on the account button. When a login listener is set, a logged-out tap starts login
 * and a logged-in tap opens the logout confirmation.
 */
package com.soldenix.android.foxtube;

import android.view.View;

final class AccountButtonClickListener implements View.OnClickListener {
	final NavigationDrawerFragment fragment;

	AccountButtonClickListener(NavigationDrawerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (fragment.loginListener != null) {
			if (!this.fragment.loggedIn) {
				this.fragment.loginListener.onLogin();
			} else
				this.fragment.showLogoutDialog();
		}
	}
}
