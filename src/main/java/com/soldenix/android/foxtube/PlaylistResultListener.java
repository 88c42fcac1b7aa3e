/*
 * Implements ItemListener without declaring any members beyond a reference to the owning fragment.
 */
package com.soldenix.android.foxtube;

import com.soldenix.android.foxtube.adapter.ItemListener;

final class PlaylistResultListener implements ItemListener {
    final SearchResultFragment owner;

    PlaylistResultListener(SearchResultFragment owner) {
        this.owner = owner;
    }
}
