package com.soldenix.android.foxtube;

import com.soldenix.android.foxtube.adapter.ItemListener;

final class NoOpCallbackB implements ItemListener {
    final SearchResultFragment owner;

    NoOpCallbackB(SearchResultFragment owner) {
        this.owner = owner;
    }
}
