/*
 * Runnable posted by RefreshReceiver. When run, it calls refresh on that receiver's owning
 * fragment.
 */
package com.soldenix.android.foxtube;

final class RefreshRunnable implements Runnable {

    final RefreshReceiver receiver;

    RefreshRunnable(RefreshReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        receiver.owner.refresh();
    }

}
