/*
 * Closes the navigation drawer, then pushes a new SettingsFragment onto the main activity, so
 * settings open with the drawer out of the way.
 */
package com.soldenix.android.foxtube;

import android.view.View;

final class OpenDialogClickListener implements View.OnClickListener {
    final NavigationDrawerFragment fragment;

    OpenDialogClickListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View paramView) {
        fragment.closeDrawer();
        MainActivity.instance.pushFragment(new SettingsFragment());
    }
}
