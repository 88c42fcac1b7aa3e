/*
 * Asks for confirmation before emptying the cache. Only the positive button runs
 * RemoveAllConfirmListener; the negative one just closes the dialog.
 */
package com.soldenix.android.foxtube;

import android.app.AlertDialog;
import android.preference.Preference;

import com.soldenix.android.foxtubefree.R;

final class RemoveAllClickListener implements
        Preference.OnPreferenceClickListener {
    final CacheManagerFragment fragment;

    RemoveAllClickListener(CacheManagerFragment cacheManagerFragment) {
        fragment = cacheManagerFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        // The confirm listener keeps this object to reach the fragment and refresh its sizes
        // afterwards.
        builder.setIcon(R.drawable.dialog_alert)
                .setTitle("FoxTube")
                .setMessage(fragment.getString(R.string.remove_all_q))
                .setPositiveButton(fragment.getString(R.string.delete_all),
                        new RemoveAllConfirmListener(this))
                .setNegativeButton(fragment.getString(R.string.cancel), null).show();
        // Returns true, so the preference click counts as handled.
        return true;
    }
}
