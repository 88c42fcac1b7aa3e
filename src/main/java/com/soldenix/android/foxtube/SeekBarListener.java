/*
 * Seeks playback only when the user lets go of the seek bar, to the last progress value reported.
 */
package com.soldenix.android.foxtube;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MainFragment fragment;
    int progress;

    SeekBarListener(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int progressNum,
            boolean fromUser) {
        // Recorded on every change, whether from the user or not, and 0 until the first change.
        progress = progressNum;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
        // This gives one seek per drag instead of one per progress step.
        AppGlobals.instance.seekTo(progress);
    }
}
