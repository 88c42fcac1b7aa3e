/*
 * Shows a PlaylistMenus alert for the target text, with finishAfterDialog set during that call
 * when flag is non-zero.
 */
package com.soldenix.android.foxtube;

import com.soldenix.android.foxtube.ui.PlaylistMenus;

final class TargetLoadRunnable implements Runnable {
    final MainActivity activity;
    final int flag;
    final String target;

    TargetLoadRunnable(MainActivity mainActivity, int flag, String msg) {
        activity = mainActivity;
        this.flag = flag;
        target = msg;
    }

    @Override
    public final void run() {
        // The static flag is set only around showAlert and cleared afterwards, so later alerts are
        // not affected.
        if (flag != 0) {
            PlaylistMenus.finishAfterDialog = true;
        }
        PlaylistMenus.showAlert(target);
        if (flag != 0) {
            PlaylistMenus.finishAfterDialog = false;
        }
    }
}
