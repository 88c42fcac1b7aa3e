/*
 * Runnable that syncs the drawer toggle's indicator with the drawer's current open or closed
 * state.
 */
package com.soldenix.android.foxtube;

final class RefreshDrawerListTask implements Runnable {
    final NavigationDrawerFragment fragment;

    RefreshDrawerListTask(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.drawerToggle.syncState();
    }
}
