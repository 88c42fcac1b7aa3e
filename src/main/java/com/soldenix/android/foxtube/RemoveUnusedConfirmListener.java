/*
 * Deletes every cached .enc video whose id is in no playlist and refreshes the fragment's size
 * summaries. Unlike CacheCleanupRunnable it ignores file age, and unlike RemoveAllConfirmListener
 * it sends no refresh broadcast.
 */
package com.soldenix.android.foxtube;

import android.content.DialogInterface;

import com.soldenix.android.foxtube.backend.VideoCache;
import com.soldenix.android.foxtube.ui.AppUtils;

import java.io.File;
import java.util.Set;

final class RemoveUnusedConfirmListener implements
        DialogInterface.OnClickListener {
    final RemoveUnusedClickListener parent;

    RemoveUnusedConfirmListener(RemoveUnusedClickListener removeUnusedClickListener) {
        parent = removeUnusedClickListener;
    }

    @Override
    public final void onClick(DialogInterface paramAnonymousDialogInterface,
            int paramAnonymousInt) {
        CacheManagerFragment cmf = parent.fragment;
        String cachePath = AppUtils.getCacheDir();
        // Collected once before the loop, so playlist changes made during the deletion are not
        // seen.
        Set<String> itemsInPlaylists = CacheManagerFragment
                .collectPlaylistFileNames();
        File cacheFile = new File(cachePath);
        File[] files = cacheFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            String fileName = files[i].getName();
            if (fileName.endsWith(".enc")) {
                String id = fileName.substring(0, fileName.length() - 4);
                long size = files[i].length();
                // "abc.enc" is kept while any playlist holds an item with id "abc".
                if (!itemsInPlaylists.contains(id)) {
                    VideoCache.deleteCache(id);
                }
            }
        }
        // Recomputed after deleting, so the unused total reflects what remains.
        cmf.updateCacheSummaries();
    }
}
