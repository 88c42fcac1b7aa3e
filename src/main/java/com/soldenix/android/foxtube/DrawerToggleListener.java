package com.soldenix.android.foxtube;

import android.app.Activity;
import android.support.v4.app.a;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

final class DrawerToggleListener extends a {
    final NavigationDrawerFragment fragment;

    DrawerToggleListener(NavigationDrawerFragment fragment1, Activity activity, DrawerLayout drawerlayout) {
        super(activity, drawerlayout);
        fragment = fragment1;
    }

    @Override
    public final void a(View view) {
        super.a(view);
        if (fragment.b())
            fragment.t.b();
    }

    @Override
    public final void b(View view) {
        super.b(view);
        if (fragment.b())
            fragment.t.b();
    }
}
