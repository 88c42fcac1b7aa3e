/*
 * Runnable that rebuilds the navigation drawer's items on whatever thread runs it.
 */
package com.soldenix.android.foxtube;

final class RefreshDrawerTask implements Runnable {
    final NavigationDrawerFragment fragment;

    RefreshDrawerTask(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.populateDrawerItems();
    }
}
