/*
 * Hides the HUD view and clears MainActivity.hudVisible, so the flag matches what is on screen.
 */
package com.soldenix.android.foxtube;

import android.view.View;
import android.widget.LinearLayout;

import com.soldenix.android.foxtubefree.R;

final class HideHudRunnable implements Runnable {
    final MainActivity activity;

    HideHudRunnable(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void run() {
        // It changes a view, so it has to run on the UI thread.
        MainActivity mainActivity = activity;
        ((LinearLayout) mainActivity.findViewById(R.id.hud)).setVisibility(View.GONE);
        mainActivity.hudVisible = false;
    }
}
