/*
 * Deletes every cached .enc video, playlist items included, broadcasts a refresh for each removed
 * id, and then recomputes the fragment's cache size summaries.
 */
package com.soldenix.android.foxtube;

import android.content.DialogInterface;

import com.soldenix.android.foxtube.backend.VideoCache;
import com.soldenix.android.foxtube.ui.AppUtils;
import com.soldenix.android.foxtube.ui.Broadcasts;

import java.io.File;

final class RemoveAllConfirmListener implements
        DialogInterface.OnClickListener {
    final RemoveAllClickListener parent;

    RemoveAllConfirmListener(RemoveAllClickListener removeAllClickListener) {
        parent = removeAllClickListener;
    }

    @Override
    public final void onClick(DialogInterface paramAnonymousDialogInterface,
            int paramAnonymousInt) {
        // Reaches the fragment through the click listener that created this one.
        CacheManagerFragment cmf = parent.fragment;
        String cachePath = AppUtils.getCacheDir();
        File cacheFile = new File(cachePath);
        File[] files = cacheFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            String fileName = files[i].getName();
            if (fileName.endsWith(".enc")) {
                // "abc.enc" gives "abc", the id passed to both the deletion and the broadcast.
                String id = fileName.substring(0, fileName.length() - 4);
                VideoCache.deleteCache(id);
                Broadcasts.sendRefreshAll(id);
            }
        }
        // Runs after all deletions, so the summaries show the emptied cache.
        cmf.updateCacheSummaries();
    }
    
}
