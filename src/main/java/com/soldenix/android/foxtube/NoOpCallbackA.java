package com.soldenix.android.foxtube;

import com.soldenix.android.foxtube.adapter.ItemListener;

final class NoOpCallbackA implements ItemListener {
    final SearchFragment owner;

    NoOpCallbackA(SearchFragment owner) {
        this.owner = owner;
    }
}
