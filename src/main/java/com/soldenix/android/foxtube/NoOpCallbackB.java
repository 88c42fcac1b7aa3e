package com.soldenix.android.foxtube;

import com.soldenix.android.foxtube.adapter.ItemListener;

final class NoOpCallbackB implements ItemListener {
    final SearchFragment owner;

    NoOpCallbackB(SearchFragment owner) {
        this.owner = owner;
    }
}
