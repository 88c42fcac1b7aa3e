package com.soldenix.android.foxtube;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final SearchFragment owner;

    CancelClickListener(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
