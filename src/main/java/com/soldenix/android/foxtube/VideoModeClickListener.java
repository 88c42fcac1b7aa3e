/*
 * Switches the search results screen to its video tab and starts a video search.
 */
package com.soldenix.android.foxtube;

import android.view.View;

import com.soldenix.android.foxtubefree.R;

final class VideoModeClickListener implements View.OnClickListener {
    final SearchResultFragment owner;

    VideoModeClickListener(SearchResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The mode is set first so that the highlight and the list switch show VIDEO. The options
        // menu is rebuilt before startVideoSearch runs.
        this.owner.viewMode = ResultViewMode.VIDEO;
        this.owner.updateTabHighlight();
        SearchResultFragment.showListView(this.owner, R.id.videoListView);

        this.owner.setHasOptionsMenu(true);
        this.owner.getActivity().invalidateOptionsMenu();

        this.owner.startVideoSearch();
    }
}
