/*
 * Reacts to an account-change broadcast by posting an AccountChangeTask to the drawer list, so the
 * drawer items are rebuilt on that view's thread.
 */
package com.soldenix.android.foxtube;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AccountChangeReceiver extends BroadcastReceiver {
    final NavigationDrawerFragment fragment;

    AccountChangeReceiver(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.drawerList.post(new AccountChangeTask(this));
    }
}
