package com.soldenix.android.foxtube;

import com.soldenix.android.foxtube.adapter.ItemListener;

final class NoOpCallbackA implements ItemListener {
    final SearchResultFragment owner;

    NoOpCallbackA(SearchResultFragment owner) {
        this.owner = owner;
    }
}
