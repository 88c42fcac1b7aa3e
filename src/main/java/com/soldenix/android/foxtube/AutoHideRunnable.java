/*
 * Hides the full-screen player controls and resets the overlay when run, as the delayed auto-hide
 * task posted for FullPlayerFragment.
 */
package com.soldenix.android.foxtube;

final class AutoHideRunnable implements Runnable {
    final FullPlayerFragment fragment;

    AutoHideRunnable(FullPlayerFragment fullPlayerFragment) {
        fragment = fullPlayerFragment;
    }

    @Override
    public final void run() {
        // playerControls is only assigned in FullPlayerFragment.onResume, so a run before that
        // does nothing.
        if (fragment.playerControls != null) {
            fragment.playerControls.hideUi();
            AppGlobals.instance.resetOverlay();
        }
    }
}
