package com.soldenix.android.foxtube;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final SearchFragment owner;

    DismissClickListener(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
