/*
 * Reacts to the full-screen UI being shown or hidden. It mirrors the visibility onto the controls
 * view, resizes them, and refreshes the control state in AppGlobals. When the UI is shown with
 * auto-hide on, it restarts the timer that runs the fragment's hideControlsTask.
 */
package com.soldenix.android.foxtube;

import android.annotation.TargetApi;
import android.view.View;

import com.soldenix.android.foxtube.ui.FullscreenListener;

final class FullscreenControlsListener implements FullscreenListener {
    final FullPlayerFragment fragment;
    final View controlsView;

    FullscreenControlsListener(FullPlayerFragment fullPlayerFragment,
            View playerControlsView) {
        this.fragment = fullPlayerFragment;
        this.controlsView = playerControlsView;
    }

    @TargetApi(13)
    @Override
    public final void onFullscreenChanged(final boolean visible) {
        controlsView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        fragment.updateLayoutSize();

        AppGlobals.instance.updateControls();

        // Auto-hide controls if enabled
        if (visible && FullPlayerFragment.autoHideControls) {
            // handler is null once FullPlayerFragment.onPause has run, so nothing is queued then.
            // Cancelling before posting keeps at most one pending hide, so each show restarts the
            // five seconds from that moment.
            if (fragment.handler != null) {
                // Cancel any pending auto-hide
                fragment.handler
                        .removeCallbacks(fragment.hideControlsTask);
                // Hide again after five seconds
                fragment.handler.postDelayed(
                        fragment.hideControlsTask, 5000);
            }
        }

    }
}
