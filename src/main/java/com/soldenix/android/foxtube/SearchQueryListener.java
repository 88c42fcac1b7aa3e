package com.soldenix.android.foxtube;

import com.soldenix.android.foxtube.data.SearchHistory;

final class SearchQueryListener implements android.support.v7.widget.o {
    final SearchResultFragment owner;

    SearchQueryListener(SearchResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean a(String query) {
        SearchHistory.getInstance().addQuery(query);

        this.owner.submitQuery(query);
        return false;
    }

    @Override
    public final boolean b(String newQuery) {
        if( newQuery.length() > 0 ) {
            this.owner.switchPage(SearchSource.SUGGESTION, newQuery);
        }
        return true;
    }
}
