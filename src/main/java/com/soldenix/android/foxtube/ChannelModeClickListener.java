package com.soldenix.android.foxtube;

import android.view.View;

import com.soldenix.android.foxtubefree.R;

final class ChannelModeClickListener implements View.OnClickListener {
    final SearchFragment owner;

    ChannelModeClickListener(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.viewMode = ResultViewMode.CHANNEL;
        this.owner.updateTabHighlight();
        this.owner.showListView(R.id.channelListView);

        this.owner.d();
        this.owner.mActivity.b();

        this.owner.startChannelSearch();
    }
}
