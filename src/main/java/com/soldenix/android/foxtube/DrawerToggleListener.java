/*
 * Drawer toggle that, after the base class handles an open or a close, asks the host activity to
 * rebuild its options menu so the action items can match the drawer state.
 */
package com.soldenix.android.foxtube;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

final class DrawerToggleListener extends ActionBarDrawerToggle {
    final NavigationDrawerFragment fragment;

    DrawerToggleListener(NavigationDrawerFragment fragment1, Activity activity, DrawerLayout drawerlayout) {
        super(activity, drawerlayout);
        fragment = fragment1;
    }

    @Override
    public final void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
        // getActivity() is used only while the fragment is added; a callback that arrives after it
        // is detached does nothing more.
        if (fragment.isAdded())
            fragment.getActivity().invalidateOptionsMenu();
    }

    @Override
    public final void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        if (fragment.isAdded())
            fragment.getActivity().invalidateOptionsMenu();
    }
}
