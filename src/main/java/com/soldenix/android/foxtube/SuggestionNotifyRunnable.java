/*
 * Copies the fetched suggestion keywords into the search fragment's list and refreshes its
 * adapter.
 */
package com.soldenix.android.foxtube;

final class SuggestionNotifyRunnable implements Runnable {
    final SuggestionFetchRunnable task;

    SuggestionNotifyRunnable(SuggestionFetchRunnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // The clear comes first, so the list holds only the latest fetch; an empty fetch empties
        // it.
        this.task.owner.historyKeywords.clear();
        this.task.owner.historyKeywords.addAll(this.task.keywords);
        this.task.owner.historyAdapter.notifyDataSetChanged();
    }
}
