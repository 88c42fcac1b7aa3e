package com.soldenix.android.foxtube;

import android.view.View;

import com.soldenix.android.foxtubefree.R;

final class PlaylistModeClickListener implements View.OnClickListener {
    final SearchFragment owner;

    PlaylistModeClickListener(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.viewMode = ResultViewMode.PLAYLIST;
        this.owner.updateTabHighlight();
        this.owner.showListView(R.id.playlistListView);

        this.owner.d();
        this.owner.mActivity.b();

        this.owner.startPlaylistSearch();
    }
}
