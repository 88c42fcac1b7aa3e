/*
 * Records a tapped suggestion in history and searches for it, on the UI thread.
 */
package com.soldenix.android.foxtube;

final class SuggestionRunnable implements Runnable {
    final SuggestionClickListener listener;
    final int position;

    SuggestionRunnable(SuggestionClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public final void run() {
        // The keyword is read from historyKeywords when this runs. If a newer fetch has replaced
        // the list, the position refers to the new contents.
        this.listener.owner.searchHistory.addQuery(this.listener.owner.historyKeywords.get(position));

        this.listener.owner.submitQuery(this.listener.owner.historyKeywords.get(position));
    }
}
