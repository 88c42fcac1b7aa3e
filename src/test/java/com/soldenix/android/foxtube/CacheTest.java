/*
 * Covers the settings while the video cache is switched on: list preferences and where their
 * values are stored, the cache manager's size summaries and clear actions, and the cache-directory
 * page on different storage layouts. Before each launch the cache flag is committed to the prefs
 * file. Tests create cache files and playlist entries directly, then drive the preference screens
 * through taps and dialogs, checking summaries and which files are left on disk.
 * PlaylistManager.getInstance() is shared, so each test uses its own playlist name and video ids.
 * Two shadows replace ContextImpl's external-directory methods to give the SD-card and no-storage
 * devices.
 */
package com.soldenix.android.foxtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.soldenix.android.foxtube.data.PlaylistManager;
import com.soldenix.android.foxtube.model.VideoItem;
import com.soldenix.android.foxtube.ui.AppUtils;
import com.soldenix.android.foxtubefree.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

// The settings with the video cache switched on, the cache manager and the cache directory page.
public class CacheTest extends PreferencePageTestBase {

    /**
     * commit() returns only once the value is written, so the flag is in place when the test
     * launches the app.
     */
    @Before
    public void cacheOn() {
        app.getSharedPreferences("prefs", 0).edit().putBoolean("ec", true).commit();
    }

    // Picks the entry with that text in the list preference's dialog.
    private void choose(String key, String entry) {
        // The match is on the labels the dialog's list shows, not on the values that end up
        // stored.
        tapPreference(key);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView entries = dialog.getListView();
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (entries.getAdapter().getItem(i).toString().equals(entry)) {
                shadowOf(entries).performItemClick(i);
                idle();
                return;
            }
        }
        // Fails the test, naming both the entry and the preference key, when no label matches.
        throw new AssertionError("no entry " + entry + " in " + key);
    }

    @Test
    public void listSettingsAreStoredWhereTheAppReadsThem() {
        launch();
        openSettings();
        // Labels are stored as shorter values, for example 720p as 720 and Play directly as
        // directplay, which the assertions below check.
        choose("videoquality", "720p");
        choose("cachepolicy_wifi", "All videos");
        choose("cachepolicy_3g", "Queued videos only");
        choose("target_playlist", "Play directly");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("720", prefs.getString("videoquality", null));
        assertEquals("all", prefs.getString("cachepolicy_wifi", null));
        assertEquals("queued", prefs.getString("cachepolicy_3g", null));
        assertEquals("directplay", prefs.getString("target_playlist", null));
        // The summary shows the chosen label, not the stored value.
        assertEquals("720p", summary("videoquality").toString());
        assertEquals("Queued videos only", summary("cachepolicy_3g").toString());
        // the page opened again shows the stored choice
        activity.onBackPressed();
        idle();
        openSettings();
        assertEquals("All videos", summary("cachepolicy_wifi").toString());
    }

    // Cached videos of 1 KB, 2 KB, ... in the app's cache directory, and a playlist holding some of them.
    private void cache(String playlist, String[] inPlaylist, String... ids) throws IOException {
        // mkdirs because the directory may not exist yet; file i is named id plus .enc and holds
        // 1024 × (i + 1) zero bytes, so three ids give files of 1, 2 and 3 KB.
        new File(AppUtils.getCacheDir()).mkdirs();
        for (int i = 0; i < ids.length; i++) {
            FileOutputStream out = new FileOutputStream(new File(AppUtils.getCacheDir(), ids[i] + ".enc"));
            out.write(new byte[1024 * (i + 1)]);
            out.close();
        }
        // Only the ids in inPlaylist are added to the playlist; the other files count as outside
        // any playlist.
        for (String id : inPlaylist) {
            VideoItem item = new VideoItem();
            item.id = id;
            item.title = "Video " + id;
            PlaylistManager.getInstance().addItem(playlist, item);
        }
    }

    private CacheManagerFragment openCacheManager() {
        openSettings();
        tapPreference("managecache");
        return (CacheManagerFragment) page();
    }

    private String[] cachedFiles() {
        // list() gives no set order, so the names are sorted to compare them as one string.
        String[] names = new File(AppUtils.getCacheDir()).list();
        Arrays.sort(names);
        return names;
    }

    /**
     * button is one of the DialogInterface button constants, such as BUTTON_POSITIVE.
     */
    private void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void cacheManagerShowsSizesInAndOutOfPlaylistsAndFreeSpace() throws IOException {
        launch();
        cache("cm sizes", new String[] {"sz1", "sz3"}, "sz1", "sz2", "sz3");
        // The stats give 1000 blocks in total, 300 free and 256 available.
        ShadowStatFs.registerStats(AppUtils.getCacheDir(), 1000, 300, 256);
        openCacheManager();
        assertEquals("4.0 KB", summary("inplaylist").toString());     // 1 KB + 3 KB
        // sz2 is the second file, 2 KB, and the only one outside the playlist.
        assertEquals("2.0 KB", summary("notinplaylist").toString());
        // The free space is taken from the 256 available blocks, not the 300 free ones: 256 × 4096
        // = 1,048,576 bytes.
        assertEquals("1.0 MB", summary("freespace").toString());      // 256 blocks of 4 KB
        assertEquals(AppUtils.getCacheDir(), summary("cachedirectory").toString());
    }

    @Test
    public void removeUnusedKeepsTheVideosOfPlaylistsAfterConfirmation() throws IOException {
        launch();
        cache("cm unused", new String[] {"ru2"}, "ru1", "ru2", "ru3");
        openCacheManager();
        tapPreference("rmunused");
        // The negative button cancels, so all three files are still there.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[ru1.enc, ru2.enc, ru3.enc]", Arrays.toString(cachedFiles()));
        tapPreference("rmunused");
        // Confirming removes ru1 and ru3, leaving only ru2, the one file whose video is in the
        // playlist.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("[ru2.enc]", Arrays.toString(cachedFiles()));
        // The summaries are refreshed after the removal: nothing is left outside, and ru2's 2 KB
        // is inside.
        assertEquals("0 B", summary("notinplaylist").toString());
        assertEquals("2.0 KB", summary("inplaylist").toString());
    }

    @Test
    public void removeAllEmptiesTheCacheAfterConfirmation() throws IOException {
        launch();
        cache("cm all", new String[] {"ra1"}, "ra1", "ra2");
        openCacheManager();
        tapPreference("rmall");
        // Confirming removes every file, including ra1, whose video is in a playlist.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, cachedFiles().length);
        assertEquals("0 B", summary("inplaylist").toString());
        assertEquals("0 B", summary("notinplaylist").toString());
        // the playlist itself stays
        assertEquals(1, PlaylistManager.getInstance().getPlaylist("cm all").items.size());
    }

    // A device with an SD card beside its external storage.
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class SdCardContext extends ShadowContextImpl {
        /**
         * Static because Robolectric creates the shadow instance itself; the test sets this field
         * before launching.
         */
        static File sdCard;

        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            // The first entry is the usual external files directory and the second the SD card,
            // which gives a device with exactly one SD card.
            return new File[] {getExternalFilesDir(type), sdCard};
        }
    }

    @Test
    @Config(shadows = SdCardContext.class)
    public void cacheDirectoryListsThePathsAndSelectsOne() {
        // The returned directory is the SD card's root; the path the page shows adds the app's
        // cache folder below it.
        SdCardContext.sdCard = ShadowEnvironment.addExternalDir("sdcard1");
        String sdPath = SdCardContext.sdCard + "/foxtube/cache/";
        launch();
        openCacheManager();
        tapPreference("cachedirectory");
        CacheDirFragment dirs = (CacheDirFragment) page();
        View view = dirs.getView();
        // The page's first two paths are the context's cache directory and its external files
        // directory, each with /cache/ added.
        String internal = activity.getCacheDir() + "/cache/";
        String external = activity.getExternalFilesDir(null) + "/cache/";
        assertEquals(internal, ((TextView) view.findViewById(R.id.textView1)).getText().toString());
        assertEquals(external, ((TextView) view.findViewById(R.id.textView2)).getText().toString());
        assertEquals(sdPath, ((TextView) view.findViewById(R.id.textView3)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.radioButton4).getVisibility()); // one SD card
        RadioButton internalButton = (RadioButton) view.findViewById(R.id.radioButton1);
        RadioButton externalButton = (RadioButton) view.findViewById(R.id.radioButton2);
        RadioButton sdButton = (RadioButton) view.findViewById(R.id.radioButton3);
        // The internal path starts checked, matching where the cache is.
        assertTrue(internalButton.isChecked());
        assertFalse(externalButton.isChecked() || sdButton.isChecked());
        // Each click stores its button's path in savedCachePath; picking external after the SD
        // card replaces it and leaves only external checked.
        sdButton.performClick();
        assertEquals(sdPath, dirs.savedCachePath);
        externalButton.performClick();
        assertTrue(externalButton.isChecked());
        assertFalse(internalButton.isChecked() || sdButton.isChecked());
        assertEquals(external, dirs.savedCachePath);
        // Applying shows the alert below instead of moving the cache, and getCacheDir still
        // returns the internal path.
        view.findViewById(R.id.applyButton).performClick();
        idle();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Only available in Pro version!", shadowOf(alert).getMessage().toString());
        // the cache stays where it is
        assertEquals(internal, AppUtils.getCacheDir());
    }

    // A device whose shared storage is not mounted and whose SD card is unavailable.
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class NoStorageContext extends ShadowContextImpl {
        /**
         * Both methods report no directory at all, for the primary storage and for each entry of
         * the array.
         */
        @Implementation
        protected File getExternalFilesDir(String type) {
            return null;
        }

        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            return new File[] {null, null};
        }
    }

    @Test
    @Config(shadows = NoStorageContext.class)
    public void cacheDirectoryWithoutExternalStorageOffersTheInternalPath() {
        launch();
        openCacheManager();
        tapPreference("cachedirectory");
        View view = page().getView();
        // Only the internal option is offered: it is checked, and the external and SD card buttons
        // are hidden.
        assertTrue(((RadioButton) view.findViewById(R.id.radioButton1)).isChecked());
        assertEquals(View.GONE, view.findViewById(R.id.radioButton2).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.radioButton3).getVisibility());
    }
}
