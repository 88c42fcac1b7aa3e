/*
 * Answers a dialog button for the search fragment without changing any state.
 */
package com.soldenix.android.foxtube;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final SearchResultFragment owner;

    CancelClickListener(SearchResultFragment owner) {
        this.owner = owner;
    }

    /**
     * The empty body means that this button triggers no action in the owning fragment.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
