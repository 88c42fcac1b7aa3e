/*
 * Switches the search results screen to its channel tab and starts a channel search.
 */
package com.soldenix.android.foxtube;

import android.view.View;

import com.soldenix.android.foxtubefree.R;

final class ChannelModeClickListener implements View.OnClickListener {
    final SearchResultFragment owner;

    ChannelModeClickListener(SearchResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The mode is set before the highlight update and the list switch, so both read CHANNEL.
        // The options menu is then rebuilt before the search starts.
        this.owner.viewMode = ResultViewMode.CHANNEL;
        this.owner.updateTabHighlight();
        SearchResultFragment.showListView(this.owner, R.id.channelListView);

        this.owner.setHasOptionsMenu(true);
        this.owner.getActivity().invalidateOptionsMenu();

        this.owner.startChannelSearch();
    }
}
