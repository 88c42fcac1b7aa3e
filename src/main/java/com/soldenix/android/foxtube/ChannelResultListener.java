/*
 * Implements ItemListener without declaring any members beyond a reference to the owning fragment.
 */
package com.soldenix.android.foxtube;

import com.soldenix.android.foxtube.adapter.ItemListener;

final class ChannelResultListener implements ItemListener {
    final SearchResultFragment owner;

    ChannelResultListener(SearchResultFragment owner) {
        this.owner = owner;
    }
}
