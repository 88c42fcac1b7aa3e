/*
 * Deletes cached .enc videos that belong to no playlist and were last modified more than three
 * hours ago. It then posts itself again through CacheManagerFragment.scheduleNextCleanup, so once
 * started it repeats every thirty minutes.
 */
package com.soldenix.android.foxtube;

import com.soldenix.android.foxtube.backend.VideoCache;
import com.soldenix.android.foxtube.ui.AppUtils;

import java.io.File;
import java.util.Set;

final class CacheCleanupRunnable implements Runnable {
    @Override
    public final void run() {
        String cachePath = AppUtils.getCacheDir();
        Set<String> itemsInPlaylists = CacheManagerFragment
                .collectPlaylistFileNames();
        File cacheFile = new File(cachePath);
        File[] files = cacheFile.listFiles();
        // Kept in seconds to compare with lastModified divided by 1000 below.
        long now = System.currentTimeMillis()/1000;

        // listFiles returns null when the directory is missing or unreadable; the sweep is
        // skipped, but the next run is still scheduled.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                String fileName = files[i].getName();
                if (fileName.endsWith(".enc")) {
                    // Strips the four characters of ".enc", so "abc.enc" gives the id "abc".
                    String id = fileName.substring(0, fileName.length() - 4);
                    long size = files[i].length();
                    if (!itemsInPlaylists.contains(id)) {
                        long modifiedTime = files[i].lastModified()/1000;
                        // Three hours is 10800 seconds. A file modified at 1000 with now at 12000
                        // is 11000 seconds old and is deleted.
                        if((now-modifiedTime) > 60*60*3) {
                            VideoCache.deleteCache(id);
                        }
                    }
                }
            }
        }
        
        // Schedule next cleanup event
        CacheManagerFragment.scheduleNextCleanup();
    }
}
