/*
 * Starts a suggestion lookup for the query that waited while an earlier lookup ran.
 */
package com.soldenix.android.foxtube;

final class PendingQueryRunnable implements Runnable {
    final SuggestionFetchRunnable task;

    PendingQueryRunnable(SuggestionFetchRunnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // pendingSuggestionQuery is read when this runs rather than when it was posted, so the
        // newest waiting query is used.
        this.task.owner.loadSuggestions(this.task.owner.pendingSuggestionQuery);
    }
}
