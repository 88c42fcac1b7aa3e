package com.soldenix.android.foxtube;

import android.view.View;

import com.soldenix.android.foxtubefree.R;

final class VideoModeClickListener implements View.OnClickListener {
    final SearchFragment owner;

    VideoModeClickListener(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.viewMode = ResultViewMode.VIDEO;
        this.owner.updateTabHighlight();
        this.owner.showListView(R.id.videoListView);

        this.owner.d();
        this.owner.mActivity.b();

        this.owner.startVideoSearch();
    }
}
