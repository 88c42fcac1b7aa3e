/*
 * On a broadcast, sets the fetched flag on the drawer items whose query equals the intent's name
 * extra and clears it on the rest. It then redraws the drawer list.
 */
package com.soldenix.android.foxtube;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soldenix.android.foxtube.model.ListParams;

final class ChannelCheckReceiver extends BroadcastReceiver {
	final NavigationDrawerFragment fragment;

	ChannelCheckReceiver(NavigationDrawerFragment n_fragment) {
		this.fragment = n_fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		for (ListParams params : fragment.drawerItems) {
			try {
				params.fetched = params.query.equals(intent.getStringExtra("name"));
			} catch (NullPointerException e) {
			}

		}

		fragment.drawerAdapter.notifyDataSetChanged();
	}
}
