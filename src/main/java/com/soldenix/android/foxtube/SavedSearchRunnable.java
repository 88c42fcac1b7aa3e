/*
 * Re-runs a saved query on the UI thread.
 */
package com.soldenix.android.foxtube;

final class SavedSearchRunnable implements Runnable {
    final SavedSearchClickListener listener;
    final String item;

    SavedSearchRunnable(SavedSearchClickListener listener, String item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public final void run() {
        // The query is recorded in history before it is submitted.
        this.listener.owner.searchHistory.addQuery(this.item);

        this.listener.owner.submitQuery(this.item);
    }
}
