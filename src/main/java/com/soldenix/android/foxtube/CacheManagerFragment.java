/*
 * Shows the cache management preference screen: the size of cached videos inside and outside
 * playlists, free space, and the cache directory, with actions to remove unused or all cached
 * files and to open the directory screen. It also owns the static handler and the playlist-id
 * lookup shared with CacheCleanupRunnable and RemoveUnusedConfirmListener. As a result, this
 * screen, the confirm listeners and the periodic cleanup all classify a cached .enc file the same
 * way: by whether its name without the extension is the id of any playlist item.
 */
package com.soldenix.android.foxtube;

import android.os.Bundle;
import android.os.Handler;
import android.os.StatFs;
import android.preference.Preference;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;

import com.github.machinarius.preferencefragment.PreferenceFragment;
import com.soldenix.android.foxtube.backend.VideoCache;
import com.soldenix.android.foxtube.model.VideoItem;
import com.soldenix.android.foxtube.data.PlaylistManager;
import com.soldenix.android.foxtube.ui.AppUtils;
import com.soldenix.android.foxtubefree.R;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class CacheManagerFragment extends PreferenceFragment {
    /**
     * Static, so it is shared by every instance and by scheduleNextCleanup. It is bound to the
     * looper of the thread that first loads this class, and the cleanup chain runs there.
     */
    static Handler handler = new Handler();

    public CacheManagerFragment() {
        // Needed so the menu callbacks below are invoked and can hide the activity's items on this
        // screen.
        setHasOptionsMenu(true);
    }

    /**
     * Builds the set of video ids across every playlist; an id held by several playlists appears
     * once. An empty set means no cached file counts as being in a playlist.
     */
    static Set<String> collectPlaylistFileNames() {
        Set<String> itemsInPlaylists = new HashSet<String>();
        PlaylistManager mpm = PlaylistManager.getInstance();
        Iterator<String> it = mpm.playlistNames.iterator();
        while (it.hasNext()) {
            String playlistName = it.next();
            Iterator<VideoItem> itemsIt = mpm.getPlaylist(playlistName).items.iterator();
            while (itemsIt.hasNext()) {
                VideoItem item = itemsIt.next();
                itemsInPlaylists.add(item.id);
            }
        }
        return itemsInPlaylists;
    }

    public static void scheduleNextCleanup() {
        // 30*60*1000 is 1,800,000 ms, thirty minutes. Each call posts a new runnable that
        // reschedules itself, so two calls start two independent chains.
        handler.postDelayed(new CacheCleanupRunnable(), 30*60*1000);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_settings).setVisible(false);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.action_search_btn).setVisible(false);
        menu.findItem(R.id.action_searchhistory).setVisible(false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        addPreferencesFromResource(R.xml.preferences_mc);
        // The three action listeners are attached only when the cache is enabled; otherwise
        // tapping those rows does nothing.
        if(VideoCache.isCacheEnabled()) {
            findPreference("rmunused")
                    .setOnPreferenceClickListener(new RemoveUnusedClickListener(
                            this));
            findPreference("rmall")
                    .setOnPreferenceClickListener(
                            new RemoveAllClickListener(this));
            findPreference("cachedirectory").setOnPreferenceClickListener(new CacheDirectoryClickListener(this));
        }
        // These are placeholders; updateCacheSummaries at the end of this method replaces all
        // three in the same call.
        findPreference("inplaylist").setSummary("...");
        findPreference("notinplaylist").setSummary("...");
        findPreference("freespace").setSummary("...");
        findPreference("cachedirectory").setSummary(AppUtils.getCacheDir());
        
        // Walks the whole cache directory on the main thread, so its cost grows with the number of
        // cached files.
        updateCacheSummaries();
    }

    @Override
    public final void onResume() {
        super.onResume();
        MainActivity.instance.getSupportActionBar().setDisplayOptions(
                ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        getActivity().invalidateOptionsMenu();
        getActivity().setTitle(getString(R.string.pref_managecache));
        Preference cacheDirectory = findPreference("cachedirectory");
        // Re-reads the directory on every return to this screen, so a directory changed while away
        // is shown.
        if(cacheDirectory != null) {
            cacheDirectory.setSummary(AppUtils.getCacheDir());
        }
    }
    
    /**
     * Adds up .enc file sizes into two totals by playlist membership, and reports the free space
     * on the cache directory's volume. Both confirm listeners call it again after deleting files.
     */
    final void updateCacheSummaries() {
        long inPlaylistSize = 0;
        long notInPlaylistSize = 0;
        
        String cachePath = AppUtils.getCacheDir();
        File cacheFile = new File(cachePath);
        File[] files = cacheFile.listFiles();
        // When the directory cannot be listed, both totals stay 0 and are shown as such.
        if(files != null) {
            Set<String> itemsInPlaylists = collectPlaylistFileNames();
            for(int i=0;i<files.length;i++) {
                String fileName = files[i].getName();
                if(fileName.endsWith(".enc")) {
                    String id = fileName.substring(0,fileName.length()-4);
                    long size = files[i].length();
                    if(itemsInPlaylists.contains(id)) {
                        inPlaylistSize+=size;
                    } else {
                        notInPlaylistSize+=size;
                    }
                }
            }
        }
        findPreference("inplaylist").setSummary(AppUtils.formatSize(inPlaylistSize));
        findPreference("notinplaylist").setSummary(AppUtils.formatSize(notInPlaylistSize));
        Preference freeSpacePref = findPreference("freespace");
        
        // Free space is the block size times the available blocks. For example, 4096-byte blocks
        // with 250,000 free give 1,024,000,000 bytes.
        StatFs statFs = new StatFs(cachePath);
        long blockSize = statFs.getBlockSize();
        long blocks = statFs.getAvailableBlocks();
        freeSpacePref.setSummary(AppUtils.formatSize(blockSize*blocks));
    }
}
