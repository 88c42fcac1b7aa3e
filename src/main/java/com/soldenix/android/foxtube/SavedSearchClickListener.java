package com.soldenix.android.foxtube;

import android.view.View;
import android.widget.AdapterView;

final class SavedSearchClickListener implements AdapterView.OnItemClickListener {
    final SearchFragment owner;

    SavedSearchClickListener(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        String query = (String)this.owner.searchHistory.getEntries().get(position);

        this.owner.mActivity.runOnUiThread(new SavedSearchRunnable(this, query));
    }
}
