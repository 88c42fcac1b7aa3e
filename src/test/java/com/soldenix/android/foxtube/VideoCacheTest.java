/*
 * Robolectric tests of the video cache, of the local proxy that serves cached files, and of direct
 * playback, run against the catalogue served by the test server. A test registers videos with
 * their streams as itag-to-size maps, launches, searches so that rows appear, then works a row
 * through its long-press menu with menu and pick, or plays it with an item click. It then checks
 * the files on disk, VideoCache state, the row's icons and the media player's data source.
 * Expected contents come from Catalogue.streamBytes for a video, itag and byte range. VideoCache
 * holds its queues in static fields, so newStart empties them before each test.
 */
package com.soldenix.android.foxtube;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import com.soldenix.android.foxtube.adapter.VideoViewHolder;
import com.soldenix.android.foxtube.backend.VideoCache;
import com.soldenix.android.foxtube.data.InfoDatabase;
import com.soldenix.android.foxtube.data.VideoInfoStore;
import com.soldenix.android.foxtube.ui.AppUtils;
import com.soldenix.android.foxtube.ui.Prefs;
import com.soldenix.android.foxtubefree.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.Catalogue;

// Streams, the video cache and the local proxy, driven from the search page's rows and their context menu.
public class VideoCacheTest extends AppTestBase {
    /**
     * Set by search; row and menu read it, so each test searches before using them.
     */
    private SearchResultFragment page;

    // Each test is a new start of the app (its files are new): the cache queue starts empty.
    @Before
    public void newStart() throws Exception {
        // The three static queues survive between tests in the same JVM; each is either a Map or a
        // Collection and is cleared in place. A renamed field makes getDeclaredField throw,
        // failing every test here.
        for (String name : new String[] {"pendingIds", "queued", "instances"}) {
            Field f = VideoCache.class.getDeclaredField(name);
            f.setAccessible(true);
            Object queue = f.get(null);
            if (queue instanceof Map) ((Map<?, ?>) queue).clear(); else ((Collection<?>) queue).clear();
        }
    }

    private void search(String query) {
        // The drawer is closed and the page read after idling, so page is the search fragment that
        // receives the query.
        activity.drawer.closeDrawer();
        idle();
        page = (SearchResultFragment) page();
        ((SearchView) activity.findViewById(R.id.search_query)).setQuery(query, true);
        // Waits for laid-out rows, not just results, since row() reads child views.
        waitFor("results", () -> page.videoList.getChildCount() > 0);
    }

    /**
     * Scans only the child views currently laid out, matching the title exactly, and fails with an
     * AssertionError when none match.
     */
    private VideoViewHolder row(String title) {
        for (int i = 0; i < page.videoList.getChildCount(); i++) {
            VideoViewHolder row = (VideoViewHolder) page.videoList.getChildAt(i).getTag();
            if (row != null && row.title.getText().toString().equals(title)) return row;
        }
        throw new AssertionError("no row " + title);
    }

    private static List<String> items(AlertDialog dialog) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < dialog.getListView().getCount(); i++) items.add(dialog.getListView().getItemAtPosition(i).toString());
        return items;
    }

    // Long-presses the row: its context menu.
    private AlertDialog menu(String title) {
        // The long press opens the row's context menu as an AlertDialog, and idle lets it show.
        row(title).itemView.performLongClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void pick(AlertDialog dialog, String item) {
        // The failure message lists the items that were offered.
        assertTrue(item + " in " + items(dialog), items(dialog).contains(item));
        shadowOf(dialog).clickOnItem(items(dialog).indexOf(item));
    }

    private void cache(String id, String title) {
        pick(menu(title), "Cache Video");
        // Done only when both VideoCache and the row's status icon agree the video is cached.
        waitFor("cached", () -> VideoCache.isCached(id) && drawable(row(title).cacheStatus) == R.drawable.greencircle_full);
    }

    private static int drawable(android.widget.ImageView view) {
        // Returns 0 when the icon is hidden (INVISIBLE or GONE); otherwise the drawable's resource
        // id, so 0 means that no status is shown.
        return view.getVisibility() != View.VISIBLE ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private SettingsFragment settings() {
        activity.drawer.settingsButton.performClick();
        idle();
        return (SettingsFragment) page();
    }

    // Taps the preference's row in the settings.
    private Preference tap(SettingsFragment settings, String key) {
        // The settings fragment's view is its ListView; the row is found by identity with the
        // Preference object and clicked at position i with id i.
        ListView list = (ListView) settings.getView();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) == settings.findPreference(key)) {
                list.performItemClick(null, i, i);
                idle();
                // Looked up again after the click and the idle.
                return settings.findPreference(key);
            }
        }
        throw new AssertionError("no setting " + key);
    }

    private void choose(String key, String value) {
        ListPreference pref = (ListPreference) tap(settings(), key);
        // findIndexOfValue gives -1 for a value not in the list's entries.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(pref.findIndexOfValue(value));
        // Back leaves the settings, returning to the page that was open before.
        activity.onBackPressed();
        idle();
    }

    private static byte[] get(String url, String range, int status) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (range != null) c.setRequestProperty("Range", range);
        // The status is asserted before the body is read, so a 200 and a 206 are told apart.
        assertEquals(status, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    private static String proxy(String id) {
        return "http://127.0.0.1:" + AppGlobals.localServer.port + "/" + id + ".enc";
    }

    private static void assertStream(String id, int itag, int size) throws IOException {
        // The file on disk must have the stream's size, but its bytes are compared only as the
        // proxy serves them back.
        assertEquals(size, new File(VideoCache.getCachePath(id)).length());
        assertArrayEquals(Catalogue.streamBytes(id, itag, 0, size), get(proxy(id), null, 200));
    }

    // Like waitFor, but the UI thread stands still (step false) or runs one task at a time (step true).
    private static void await(String what, boolean step, BooleanSupplier condition) throws InterruptedException {
        ShadowLooper ui = shadowOf(Looper.getMainLooper());
        // The deadline is 20 s of wall-clock time, not the shadow clock.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // With step false the UI queue is never run, so UI work posted by the download piles
            // up until a later wait or idle.
            if (step && !ui.isIdle()) ui.runOneTask(); else Thread.sleep(5);
        }
    }

    @Test
    public void cacheVideoStoresTheStreamEncodedAndTheProxyServesItBack() throws Exception {
        String id = "vidCache001";
        // The 360p stream (itag 18) is the largest of the three, at 2000003 bytes.
        int size = 2000003;
        catalogue.addVideo(id, "cache me", "UCcache").streams.putAll(Map.of(36, 90000L, 18, (long) size, 22, 500000L));
        launch();
        VideoCache.setCacheEnabled(false); // as installed
        search("cache me");
        // With the cache off, the row's menu offers no caching.
        assertFalse(items(menu("cache me")).contains("Cache Video"));

        // the cache is switched on in the settings: three taps on the version, then OK
        SettingsFragment settings = settings();
        for (int i = 0; i < 3; i++) tap(settings, "appversion");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(VideoCache.isCacheEnabled());
        activity.onBackPressed();
        idle();

        pick(menu("cache me"), "Cache Video");
        // The start is seen with the UI stepped, the end with the UI frozen; only afterwards are
        // the row's queued updates run, so a mid-download percentage is still shown.
        await("the download to start", true, () -> VideoCache.findEntry(id) != null);
        await("the download to end", false, () -> VideoCache.findEntry(id) == null);
        VideoViewHolder row = row("cache me");
        await("progress on the row", true, () -> row.cacheProgress.getVisibility() == View.VISIBLE);
        // The percentage must be 1 to 99, so the text shows a download in progress.
        assertTrue(row.cacheProgress.getText().toString(), row.cacheProgress.getText().toString().matches("cacheing [1-9][0-9]?%"));
        waitFor("cached on the row", () -> drawable(row.cacheStatus) == R.drawable.greencircle_full);
        // Once cached, the progress text is hidden again.
        assertEquals(View.INVISIBLE, row.cacheProgress.getVisibility());
        assertEquals(AppUtils.formatSize(size), row.fileSize.getText().toString());
        assertEquals(R.drawable.vq_360, drawable(row.quality));

        // itag 18 (360p, the default quality), stored transformed, served back exactly by the local proxy
        assertTrue(VideoCache.isCached(id));
        assertEquals(size, InfoDatabase.getInstance().getFileSize(id));
        byte[] stream = Catalogue.streamBytes(id, 18, 0, size);
        // The file on disk is not the raw stream, yet the proxy must serve the raw stream back.
        assertFalse(Arrays.equals(stream, Files.readAllBytes(new File(VideoCache.getCachePath(id)).toPath())));
        assertStream(id, 18, size);
        // The Range header's end is inclusive: bytes=123457-223456 is 100000 bytes, the same as
        // copyOfRange's exclusive end 223457. The answer is 206.
        assertArrayEquals(Arrays.copyOfRange(stream, 123457, 223457), get(proxy(id), "bytes=123457-223456", 206));
        // An open-ended range from size-10 gives the last 10 bytes, from 1999993 to 2000002.
        assertArrayEquals(Arrays.copyOfRange(stream, size - 10, size), get(proxy(id), "bytes=" + (size - 10) + "-", 206));
    }

    @Test
    public void anInterruptedDownloadResumesWhenTheVideoIsPlayed() throws Exception {
        catalogue.addVideo("vidResume01", "resume me", "UCcache").streams.put(18, 700001L);
        catalogue.addVideo("vidResume02", "resume whole", "UCcache").streams.put(18, 700001L);
        catalogue.noRanges.add("vidResume02"); // its server ignores Range: the whole stream comes again
        launch();
        // The cache is switched on directly, and choosing directplay makes a row tap play the
        // video.
        VideoCache.setCacheEnabled(true);
        choose("target_playlist", "directplay");
        search("resume");
        for (String id : new String[] {"vidResume01", "vidResume02"}) {
            String title = catalogue.video(id).title;
            cache(id, title);
            // the download broke off here
            try (RandomAccessFile f = new RandomAccessFile(VideoCache.getCachePath(id), "rw")) {
                // The file is cut to 300007 of its 700001 bytes, so it no longer counts as cached.
                f.setLength(300007);
            }
            assertFalse(VideoCache.isCached(id));

            page.videoList.performItemClick(row(title).itemView, page.videoList.getPositionForView(row(title).itemView), 0);
            // Playback must go through the proxy URL, so the player reads the resumed local file
            // rather than the server.
            waitFor(id + " resumed and playing", () -> VideoCache.isCached(id)
                    && DataSource.toDataSource(proxy(id)).equals(shadowOf(AppGlobals.mediaPlayer).getDataSource()));
            // Both ends must match the full stream, whether resumed by range or fetched whole
            // again.
            assertStream(id, 18, 700001);
        }
    }

    @Test
    public void removeCacheDeletesTheCachedVideo() throws Exception {
        String id = "vidRemove01";
        catalogue.addVideo(id, "remove me", "UCcache").streams.put(18, 100000L);
        launch();
        VideoCache.setCacheEnabled(true);
        search("remove me");
        cache(id, "remove me");

        pick(menu("remove me"), "Remove Cache");
        idle();
        // Both the file and VideoCache's record of it go, and the menu offers caching again.
        assertFalse(new File(VideoCache.getCachePath(id)).exists());
        assertFalse(VideoCache.isCached(id));
        waitFor("row not cached", () -> drawable(row("remove me").cacheStatus) == 0);
        assertTrue(items(menu("remove me")).contains("Cache Video"));
    }

    @Test
    public void aVideoWithoutStreamsIsBlockedUntilItsCacheIsRemoved() {
        String id = "vidBlocked1";
        catalogue.addVideo(id, "blocked one", "UCcache").streams.put(18, 100000L);
        // The server offers no streams for this video, so caching it fails.
        catalogue.noStreams.add(id);
        launch();
        VideoCache.setCacheEnabled(true);
        search("blocked one");

        pick(menu("blocked one"), "Cache Video");
        // A failed cache shows the red icon, writes no file and leaves only Remove Cache in the
        // menu.
        waitFor("blocked on the row", () -> drawable(row("blocked one").cacheStatus) == R.drawable.redcircle_full);
        assertTrue(VideoCache.isBlocked(id));
        assertFalse(new File(VideoCache.getCachePath(id)).exists());
        List<String> menu = items(menu("blocked one"));
        assertTrue(menu.contains("Remove Cache"));
        assertFalse(menu.contains("Cache Video"));

        pick(menu("blocked one"), "Remove Cache");
        // Removing the cache also clears the block.
        waitFor("unblocked", () -> drawable(row("blocked one").cacheStatus) == 0);
        assertFalse(VideoCache.isBlocked(id));
    }

    @Test
    public void videoQualityListsTheOfferedQualitiesAndRecachesInTheChosenOne() throws Exception {
        String id = "vidQuality1";
        catalogue.addVideo(id, "quality one", "UCcache").streams.putAll(Map.of(36, 50000L, 18, 120000L, 22, 200000L));
        launch();
        VideoCache.setCacheEnabled(true);
        search("quality one");
        cache(id, "quality one");
        assertStream(id, 18, 120000);

        pick(menu("quality one"), "Video Quality");
        AlertDialog qualities = (AlertDialog) ShadowDialog.getLatestDialog();
        // Streams 36, 18 and 22 show as 240P, 360P and 720P, and the cached one is marked current.
        assertEquals(Arrays.asList("240P", "360P (current)", "720P"), items(qualities));
        pick(qualities, "720P");
        // The re-cache is done when the file reaches itag 22's size, 200000 bytes.
        waitFor("re-cached in 720p", () -> VideoCache.isCached(id) && new File(VideoCache.getCachePath(id)).length() == 200000);
        assertStream(id, 22, 200000);
        assertEquals("720", VideoInfoStore.getInstance().readInfo(id).quality);
    }

    @Test
    public void saveVideoExportsTheDecodedStreamToDownloads() throws Exception {
        String id = "vidSave0001";
        catalogue.addVideo(id, "save me", "UCcache").streams.put(18, 150001L);
        // The Downloads folder is created before launch so the export has somewhere to write.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        launch();
        VideoCache.setCacheEnabled(true);
        Prefs.putBoolean("ssv", true); // set by the "##" query only, whose hash the code holds
        search("save me");
        cache(id, "save me");

        pick(menu("save me"), "Save Video");
        // The exported file is named after the video's title plus ".mp4".
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "save me.mp4");
        waitFor("saved", () -> saved.length() == 150001);
        // Unlike the cache file, the export holds the stream's own bytes.
        assertArrayEquals(Catalogue.streamBytes(id, 18, 0, 150001), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void withTheCacheOffPlayingHandsTheStreamUrlToThePlayer() throws Exception {
        String id = "vidNoCache1";
        catalogue.addVideo(id, "play me", "UCcache").streams.put(18, 80000L);
        launch();
        VideoCache.setCacheEnabled(false);
        choose("target_playlist", "directplay");
        search("play me");

        page.videoList.performItemClick(row("play me").itemView, page.videoList.getPositionForView(row("play me").itemView), 0);
        // The player's data source is polled until the play request reaches it.
        waitFor("playing", () -> shadowOf(AppGlobals.mediaPlayer).getDataSource() != null);
        String url = VideoInfoStore.getInstance().readInfo(id).streamUrl;
        // The stored URL points at the test server's videoplayback path for this id, with itag 18.
        assertTrue(url, url.startsWith(server.baseUrl() + "/videoplayback?id=" + id + "&itag=18&"));
        assertEquals(DataSource.toDataSource(url), shadowOf(AppGlobals.mediaPlayer).getDataSource());
        assertArrayEquals(Catalogue.streamBytes(id, 18, 0, 80000), get(url, null, 200));
        // Playing with the cache off leaves no cache file behind.
        assertFalse(new File(VideoCache.getCachePath(id)).exists());
    }

    @Test
    public void aMissingQualityFallsBackTo360() throws Exception {
        catalogue.addVideo("vidFallbk01", "fallback hd", "UCcache").streams.putAll(Map.of(18, 40000L, 22, 60000L));
        catalogue.addVideo("vidFallbk02", "fallback sd", "UCcache").streams.putAll(Map.of(36, 20000L, 18, 30000L));
        launch();
        VideoCache.setCacheEnabled(true);
        // The preferred quality is 720p, so the first video, which offers itag 22, is cached in
        // 720p.
        choose("videoquality", "720");
        search("fallback");

        cache("vidFallbk01", "fallback hd");
        assertStream("vidFallbk01", 22, 60000);
        cache("vidFallbk02", "fallback sd");
        // The second video has no itag 22, so it falls back to 18 (360p), not to the 36 it also
        // offers.
        assertStream("vidFallbk02", 18, 30000);
    }
}
