/*
 * Replays a saved search when its row in the history list is tapped.
 */
package com.soldenix.android.foxtube;

import android.view.View;
import android.widget.AdapterView;

final class SavedSearchClickListener implements AdapterView.OnItemClickListener {
    final SearchResultFragment owner;

    SavedSearchClickListener(SearchResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // The position indexes the history entries directly, so that list must be in the same
        // order as the rows.
        String query = (String)this.owner.searchHistory.getEntries().get(position);

        // The query is read here, at click time, and then re-submitted through the UI thread.
        this.owner.getActivity().runOnUiThread(new SavedSearchRunnable(this, query));
    }
}
