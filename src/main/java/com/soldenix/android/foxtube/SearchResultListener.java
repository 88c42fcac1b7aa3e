/*
 * Holds the owning search fragment for the video adapter's item callbacks, adding no methods.
 */
package com.soldenix.android.foxtube;

import com.soldenix.android.foxtube.adapter.ItemListener;

final class SearchResultListener implements ItemListener {
    final SearchResultFragment owner;

    SearchResultListener(SearchResultFragment owner) {
        this.owner = owner;
    }
}
