/*
 * Opens the cache directory screen when its preference is tapped, by pushing a new
 * CacheDirFragment through MainActivity.
 */
package com.soldenix.android.foxtube;

import android.preference.Preference;

final class CacheDirectoryClickListener implements
        Preference.OnPreferenceClickListener {
    final CacheManagerFragment fragment;

    CacheDirectoryClickListener(CacheManagerFragment cacheManagerFragment) {
        fragment = cacheManagerFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        MainActivity.instance.pushFragment(CacheDirFragment
                .newInstance());
        // Returning true marks the click as handled, so no default preference handling follows.
        return true;
    }
}
