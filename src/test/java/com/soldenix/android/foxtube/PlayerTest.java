/*
 * Robolectric tests that drive the player through the screen as a user would. Each test adds
 * catalogue videos with one stream, puts them in a local playlist opened from the drawer, and taps
 * a row to start the shared MediaPlayer. The helpers read the URL last given to that player from
 * its shadow and wait until it names the expected video and the player reports playing. The tests
 * then check selection and played state, the play, next and previous controls, full-screen
 * gestures, the local cache proxy, videos that have no stream, the seek bar, and a play counter
 * kept in Prefs. The @After method turns the cache off, because VideoCache holds the setting
 * statically.
 */
package com.soldenix.android.foxtube;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldenix.android.foxtube.backend.VideoCache;
import com.soldenix.android.foxtube.data.InfoDatabase;
import com.soldenix.android.foxtube.data.PlaylistManager;
import com.soldenix.android.foxtube.model.ListParams;
import com.soldenix.android.foxtube.model.VideoItem;
import com.soldenix.android.foxtube.model.VideoState;
import com.soldenix.android.foxtube.ui.Broadcasts;
import com.soldenix.android.foxtube.ui.Prefs;
import com.soldenix.android.foxtubefree.R;

import standin.Catalogue;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

public class PlayerTest extends AppTestBase {

    @After
    public void cacheOff() {
        // The check on MainActivity.instance skips the reset for a test whose activity was never
        // set.
        if (MainActivity.instance != null) VideoCache.setCacheEnabled(false); // a static of VideoCache: the next test starts without
    }

    // Catalogue videos with one 360p stream (itag 18).
    private void videos(String... ids) {
        // Each id gets the channel UCplayer and a single stream entry keyed 18, so every video
        // added here can be played.
        for (String id : ids) catalogue.addVideo(id, "Title " + id, "UCplayer").streams.put(18, 300000L);
    }

    // Puts the catalogue videos into a local playlist and opens it from the drawer.
    private LocalPlaylistFragment openPlaylist(String name, String... ids) {
        for (String id : ids) {
            // The item carries only the id and the catalogue title, and it is added to the
            // playlist under the given name.
            VideoItem item = new VideoItem();
            item.id = id;
            item.title = catalogue.video(id).title;
            PlaylistManager.getInstance().addItem(name, item);
        }
        // The broadcast and idle() come before the drawer tap, so the new playlist name is there
        // to be tapped.
        Broadcasts.sendPlaylistUpdated();
        idle();
        tapDrawer(name);
        return (LocalPlaylistFragment) page();
    }

    private void tapRow(LocalPlaylistFragment list, int row) {
        // No row view is passed; position and id are both the row index.
        list.listView.performItemClick(null, row, row);
        idle();
    }

    // The URL the MediaPlayer was given last.
    private static String source() throws Exception {
        // The shadow keeps the URL in a private field named dataSource, so it is read by
        // reflection.
        DataSource ds = shadowOf(AppGlobals.mediaPlayer).getDataSource();
        Field f = DataSource.class.getDeclaredField("dataSource");
        f.setAccessible(true);
        // Returns null while no data source has been set, which the no-stream test relies on.
        return ds == null ? null : (String) f.get(ds);
    }

    private void waitForPlaying(String id) {
        waitFor(id + " playing", () -> {
            try {
                // A play only counts when the URL contains the id and the player is playing, so an
                // earlier video's URL cannot satisfy the wait.
                return source() != null && source().contains(id) && AppGlobals.mediaPlayer.isPlaying();
            } catch (Exception e) {
                // Reflection throws checked exceptions, so they are rethrown as AssertionError and
                // fail the test.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void tappingARowOfALocalPlaylistPlaysItsStream() throws Exception {
        videos("pl1a", "pl1b");
        launch();
        LocalPlaylistFragment list = openPlaylist("Road trip", "pl1a", "pl1b");
        tapRow(list, 1);
        waitForPlaying("pl1b");

        String url = source();
        // The trailing "&" requires more query parameters after id and itag=18, and the URL is
        // given as the message if the check fails.
        assertTrue(url, url.startsWith(server.baseUrl() + "/videoplayback?id=pl1b&itag=18&"));
        // Opening the URL checks that the server accepts the URL exactly as the app built it.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode()); // signed as served
        assertTrue(AppGlobals.instance.playing);
        // the row is shown selected
        ListView rows = list.listView;
        View row = rows.getAdapter().getView(1, null, rows);
        // Only the tapped row is flagged loaded; row 0 stays unloaded.
        assertTrue(list.items.get(1).loaded && !list.items.get(0).loaded);
        assertEquals(activity.getResources().getColor(R.color.video_selected_background_color),
                ((android.graphics.drawable.ColorDrawable) row.getBackground()).getColor());
        // played state stored, drawer marks the playlist
        assertEquals(1, InfoDatabase.getInstance().getPlayedState("pl1b"));
        assertEquals(0, InfoDatabase.getInstance().getPlayedState("pl1a"));
        // A drawer entry must be fetched exactly when its query is "Road trip"; the query is the
        // failure message.
        for (ListParams p : activity.drawer.drawerItems) assertEquals(p.query, p.query.equals("Road trip"), p.fetched);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    // Sends the notification's action (Previous, Pause, Next): its PendingIntent reaches the manifest receiver.
    private void notificationAction(int index) throws Exception {
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 is read; send() fires the action's PendingIntent, and idle() lets the
        // receiver and the player react.
        shadowOf(nm).getNotification(1).actions[index].actionIntent.send();
        idle();
    }

    private void assertPlaying(String id, LocalPlaylistFragment list, int row) throws Exception {
        waitForPlaying(id);
        assertTrue(list.items.get(row).loaded);
    }

    @Test
    public void pauseResumeNextAndPreviousFromTheButtonsAndTheReceivers() throws Exception {
        videos("tr1", "tr2", "tr3");
        launch();
        LocalPlaylistFragment list = openPlaylist("Transport", "tr1", "tr2", "tr3");
        tapRow(list, 0);
        waitForPlaying("tr1");

        // btn_play toggles: the first click pauses both the MediaPlayer and the app flag, the
        // second resumes them.
        click(R.id.btn_play);
        assertFalse(AppGlobals.mediaPlayer.isPlaying() || AppGlobals.instance.playing);
        click(R.id.btn_play);
        assertTrue(AppGlobals.mediaPlayer.isPlaying() && AppGlobals.instance.playing);
        // Next and previous move both the stream and the loaded row: tr2 on row 1, then tr1 on row
        // 0.
        click(R.id.btn_next);
        assertPlaying("tr2", list, 1);
        click(R.id.btn_previous);
        assertPlaying("tr1", list, 0);

        // The same sequence again through the notification: index 1 toggles pause, 2 goes forward,
        // 0 goes back.
        notificationAction(1);
        assertFalse(AppGlobals.mediaPlayer.isPlaying() || AppGlobals.instance.playing);
        notificationAction(1);
        assertTrue(AppGlobals.mediaPlayer.isPlaying() && AppGlobals.instance.playing);
        notificationAction(2);
        assertPlaying("tr2", list, 1);
        notificationAction(0);
        assertPlaying("tr1", list, 0);
    }

    // A drag through the window from (x, y) by (dx, dy) of the view, in ten moves.
    private void drag(View v, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        touch(v, t, t, MotionEvent.ACTION_DOWN, x, y);
        // Every move keeps the down time t and comes 50 ms after the last, each covering a tenth
        // of the distance; for dx 200 the x values are x+20, x+40, up to x+200.
        for (int i = 1; i <= 10; i++) touch(v, t, t + 50 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
        // The up event comes 50 ms after the tenth move, at the end point.
        touch(v, t, t + 550, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    @Test
    public void touchingTheVideoOpensFullScreenADragSeeksAndBackLeaves() throws Exception {
        videos("fs1", "fs2");
        launch();
        LocalPlaylistFragment list = openPlaylist("Full screen", "fs1", "fs2");
        tapRow(list, 0);
        waitForPlaying("fs1");

        // the video shows above the page: a tap on it opens full screen, where it fills the screen
        FoxTextureView video = (FoxTextureView) activity.findViewById(R.id.texture_view);
        // The height in the normal layout is kept for the check after Back.
        int area = video.getHeight();
        tap(video, 50, 50);
        assertTrue(page() instanceof FullPlayerFragment);
        assertTrue(FoxTextureView.gesturesEnabled);
        assertFalse(activity.getActionBar().isShowing());
        // In full screen the video is as tall as the drawer layout.
        assertEquals(activity.findViewById(R.id.drawer_layout).getHeight(), video.getHeight());

        // drag 200 px to the right: 20 s forward
        int start = AppGlobals.mediaPlayer.getCurrentPosition();
        drag(video, 150, 100, 200, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hud).getVisibility());
        // The HUD shows the target in whole seconds: a start of 3400 ms gives 23400 ms, which
        // rounds to 23 s.
        assertEquals(MainActivity.formatTime(Math.round((start + 20000) / 1000f)),
                ((TextView) activity.findViewById(R.id.hud_text)).getText().toString());
        idle();
        int now = AppGlobals.mediaPlayer.getCurrentPosition();
        // The upper bound leaves up to one second for playback to run on after the seek.
        assertTrue(start + " -> " + now, now >= start + 20000 && now < start + 21000);
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBar);
        waitFor("seek bar at the new place", () -> seekBar.getProgress() >= start + 20000);
        // The bar's maximum is the 60000 ms length, matching the "1:00" shown in the time text.
        assertEquals(60000, seekBar.getMax());
        waitFor("hud hidden", () -> activity.findViewById(R.id.hud).getVisibility() == View.GONE);
        // drag 100 px down on the left third: a quarter less brightness
        float brightness = activity.getBrightness();
        drag(video, 20, 100, 0, 100);
        // The brightness is compared with a tolerance of 0.01.
        assertEquals(brightness - 0.25f, activity.getWindow().getAttributes().screenBrightness, 0.01f);

        // Back: the same page, the video in its area, still playing; the list takes a tap again
        activity.onBackPressed();
        idle();
        assertSame(list, page());
        assertFalse(FoxTextureView.gesturesEnabled);
        assertTrue(activity.getActionBar().isShowing());
        assertTrue(AppGlobals.mediaPlayer.isPlaying());
        // Back returns the video to the height it had before full screen.
        assertEquals(area, video.getHeight());
        // A tap on the second visible row must start fs2, showing the list takes touches again.
        tap(list.listView.getChildAt(1), 20, 20);
        waitForPlaying("fs2");
    }

    @Test
    public void aVideoTheCacheHoldsPlaysFromTheLocalProxy() throws Exception {
        videos("ca1");
        launch();
        // The cache is turned on after launch; the @After method turns it off again.
        VideoCache.setCacheEnabled(true);
        LocalPlaylistFragment list = openPlaylist("Offline", "ca1");
        // the row's context menu: "Cache"
        list.listView.getChildAt(0).performLongClick();
        idle();
        ListView menu = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The "Cache Video" entry is found by its text in the latest dialog's list.
        for (int i = 0; i < menu.getCount(); i++) {
            if (menu.getItemAtPosition(i).toString().equals("Cache Video")) menu.performItemClick(null, i, i);
        }
        waitFor("cached", () -> VideoCache.isCached("ca1"));
        catalogue.noStreams.add("ca1"); // the network has no stream any more

        tapRow(list, 0);
        waitForPlaying("ca1");
        assertEquals("http://127.0.0.1:" + AppGlobals.localServer.port + "/ca1.enc", source());
        assertFalse(VideoCache.isBlocked("ca1"));
        byte[] head = new byte[4096]; // the proxy serves the stream's bytes
        new DataInputStream(new URL(source()).openStream()).readFully(head);
        // The first 4096 bytes must equal Catalogue.streamBytes for ca1, key 18, offset 0.
        assertArrayEquals(Catalogue.streamBytes("ca1", 18, 0, head.length), head);
    }

    @Test
    public void aVideoWithoutStreamsIsMarkedBlockedAndNothingPlays() throws Exception {
        videos("nos1");
        // The stream is withheld before launch, so the first play attempt already finds none.
        catalogue.noStreams.add("nos1");
        launch();
        LocalPlaylistFragment list = openPlaylist("Unavailable", "nos1");
        tapRow(list, 0);
        waitFor("blocked", () -> VideoCache.isBlocked("nos1"));
        // idle() lets the list pick up the BLOCKED state after the cache flag is set.
        idle();
        assertEquals(VideoState.BLOCKED, list.items.get(0).downloadState);
        // No data source was ever given to the player, so source() returns null.
        assertNull(source());
        assertFalse(AppGlobals.instance.playing);
    }

    private void drag(SeekBar seekBar, int to) {
        // Calls the bar's listener around setProgress, so the app sees the same start, change and
        // stop sequence as a finger drag.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(to);
        listener.onStopTrackingTouch(seekBar);
        idle();
    }

    @Test
    public void theSeekBarFollowsPlaybackAndTheListPlaysToItsEnd() throws Exception {
        videos("end1", "end2");
        launch();
        LocalPlaylistFragment list = openPlaylist("To the end", "end1", "end2");
        tapRow(list, 0);
        waitForPlaying("end1");
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBar);
        TextView time = (TextView) activity.findViewById(R.id.time_text);
        waitFor("three seconds played", () -> seekBar.getProgress() >= 3000);
        // The time text is the elapsed seconds, formatted, then " / 1:00"; a progress of 3200 ms
        // gives formatTime(3) + " / 1:00".
        assertEquals(MainActivity.formatTime(seekBar.getProgress() / 1000) + " / 1:00", time.getText().toString());
        // The seek goes to 58000 ms, two seconds before the end, so the test reaches the end
        // quickly.
        drag(seekBar, 58000); // the seek bar is in ms
        assertTrue(AppGlobals.mediaPlayer.getCurrentPosition() >= 58000);

        waitForPlaying("end2"); // the end plays the next item
        // A video played to its end stores played state 2, where a started one stores 1.
        assertEquals(2, InfoDatabase.getInstance().getPlayedState("end1"));
        assertTrue(list.items.get(1).loaded);
        // On the last item, next keeps end2 as the source.
        click(R.id.btn_next); // nothing after the last
        assertTrue(source().contains("end2"));
        drag(seekBar, 59000);
        // The end of the last item stops playback without starting anything else.
        waitFor("the end of the list", () -> !AppGlobals.instance.playing);
        assertEquals(2, InfoDatabase.getInstance().getPlayedState("end2"));
        assertTrue(source().contains("end2"));
    }

    @Test
    public void theAdGrantsFivePlaysAndWaitsForTheAppToComeBack() throws Exception {
        String[] ids = {"ad1", "ad2", "ad3", "ad4", "ad5", "ad6", "ad7"};
        videos(ids);
        launch();
        LocalPlaylistFragment list = openPlaylist("Ads", ids);
        tapRow(list, 0); // the first play comes after an ad
        waitForPlaying("ad1");
        // After the first play the Prefs counter "plc" reads 5.
        assertEquals(5, Prefs.getInt2("plc"));
        // Five next clicks play ad2 to ad6, after which the counter reads 0.
        for (int i = 1; i <= 5; i++) {
            click(R.id.btn_next);
            waitForPlaying(ids[i]);
        }
        assertEquals(0, Prefs.getInt2("plc"));

        controller.pause(); // leaving the app pauses the video
        assertFalse(AppGlobals.mediaPlayer.isPlaying());
        // With the activity paused and the counter at 0, Next from the notification leaves ad6 as
        // the source.
        notificationAction(2); // Next in the background: the ad waits
        idle();
        assertTrue(source().contains("ad6"));
        controller.resume();
        // After resume, ad7 plays and the counter is back at 5.
        waitForPlaying("ad7");
        assertEquals(5, Prefs.getInt2("plc"));
    }
}
