/*
 * Shows a confirmation dialog for removing cached videos that belong to no playlist. Only the
 * positive button runs RemoveUnusedConfirmListener.
 */
package com.soldenix.android.foxtube;

import android.app.AlertDialog;
import android.preference.Preference;

import com.soldenix.android.foxtubefree.R;

final class RemoveUnusedClickListener implements
        Preference.OnPreferenceClickListener {
    final CacheManagerFragment fragment;

    RemoveUnusedClickListener(CacheManagerFragment cacheManagerFragment) {
        fragment = cacheManagerFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Built on the fragment's activity, so the fragment must be attached when the row is
        // tapped.
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setIcon(R.drawable.dialog_alert)
                .setTitle("FoxTube")
                .setMessage(fragment.getString(R.string.remove_unused_q))
                .setPositiveButton(fragment.getString(R.string.delete),
                        new RemoveUnusedConfirmListener(this))
                .setNegativeButton(fragment.getString(R.string.cancel), null).show();
        // Returning true consumes the click.
        return true;
    }
}
