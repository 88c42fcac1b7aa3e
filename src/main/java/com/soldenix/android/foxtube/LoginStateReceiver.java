/*
 * Stores the broadcast's login flag on the drawer fragment, false when the extra is absent, then
 * posts AccountInfoTask so the account header refreshes on the list's thread.
 */
package com.soldenix.android.foxtube;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LoginStateReceiver extends BroadcastReceiver {
	final NavigationDrawerFragment fragment;

	LoginStateReceiver(NavigationDrawerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.loggedIn = intent.getBooleanExtra("login", false);
		fragment.drawerList.post(new AccountInfoTask(this));
	}
}
