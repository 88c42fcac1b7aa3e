/*
 * Submits a tapped search suggestion.
 */
package com.soldenix.android.foxtube;

import android.view.View;
import android.widget.AdapterView;

final class SuggestionClickListener implements AdapterView.OnItemClickListener {
    final SearchResultFragment owner;

    SuggestionClickListener(SearchResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // Only the position is captured; the keyword is read from historyKeywords later, when the
        // posted runnable executes on the UI thread.
        this.owner.getActivity().runOnUiThread(new SuggestionRunnable(this, position));
    }
}
