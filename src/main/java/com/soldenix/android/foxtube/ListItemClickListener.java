/*
 * Forwards a tapped list row to the search fragment's add-to-playlist routine.
 */
package com.soldenix.android.foxtube;

import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
    final SearchResultFragment owner;

    ListItemClickListener(SearchResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // Only the raw row position is passed; mapping it to an item is left to
        // addToTargetPlaylist.
        SearchResultFragment.addToTargetPlaylist(this.owner, position);
    }
}
