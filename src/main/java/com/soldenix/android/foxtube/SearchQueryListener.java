/*
 * Handles text from the search box: a submitted query is recorded in history and searched, and
 * non-empty typed text switches to the suggestion page.
 */
package com.soldenix.android.foxtube;

import android.support.v7.widget.SearchView;

import com.soldenix.android.foxtube.data.SearchHistory;

final class SearchQueryListener implements SearchView.OnQueryTextListener {
    final SearchResultFragment owner;

    SearchQueryListener(SearchResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // The query is added to history before the search is submitted.
        SearchHistory.getInstance().addQuery(query);

        this.owner.submitQuery(query);
        // Returning false lets the SearchView also carry out its default submit handling.
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String newQuery) {
        // Clearing the text leaves the current page as it is.
        if( newQuery.length() > 0 ) {
            this.owner.switchPage(SearchSource.SUGGESTION, newQuery);
        }
        // Returning true marks the change as handled by this listener.
        return true;
    }
}
