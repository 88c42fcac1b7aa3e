/*
 * Answers any broadcast by posting a RefreshRunnable to the owner's list view, so the fragment's
 * refresh runs later on the UI thread.
 */
package com.soldenix.android.foxtube;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshReceiver extends BroadcastReceiver {
    final LocalPlaylistFragment owner;

    RefreshReceiver(LocalPlaylistFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        owner.listView.post(new RefreshRunnable(this));
    }

}
