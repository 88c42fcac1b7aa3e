/*
 * Robolectric tests for the settings page and the tutorial. Each test starts the app with launch,
 * reaches a page through openSettings, tapPreference or tapDrawer, and then checks the page on
 * screen, the intents started, the dialogs shown or the shared preferences. Dialog answers go
 * through confirm. The search history is read through the search page's menu item, and a second
 * click on that item returns to the results. Tutorial swipes are built from raw touch events,
 * after which the main looper is stepped while the clock moves, so the gallery's scroll animation
 * can finish.
 */
package com.soldenix.android.foxtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;

import com.soldenix.android.foxtube.backend.VideoCache;
import com.soldenix.android.foxtubefree.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

// The settings page with the video cache off (this edition's normal state), and the tutorial.
public class SettingsTest extends PreferencePageTestBase {

    /**
     * Presses the positive button of the most recently shown dialog, then idles so the click's
     * handlers and any work they post have run before the caller asserts.
     */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // Rows of the search page's keyword list after the user opens the search history from the menu.
    private int historyRows() {
        // The assertion fails the test if the search-history menu click is not handled, instead of
        // silently counting an unchanged list.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_searchhistory));
        idle();
        // The cast assumes the search page is still the page on screen after the menu click.
        ListView keywords = ((SearchResultFragment) page()).keywordList;
        // Counts through the adapter, so every keyword counts, not only the rows laid out on
        // screen.
        return keywords.getAdapter().getCount();
    }

    @Test
    public void deleteSearchHistoryEmptiesTheHistory() {
        // A single catalogue video, so the search below is expected to give exactly one result.
        catalogue.addVideo("hv1", "Fox history", "UChist");
        launch();
        activity.drawer.closeDrawer();
        ((android.widget.SearchView) activity.getActionBar().getCustomView().findViewById(R.id.search_query)).setQuery("fox history", true);
        // Results arrive asynchronously after the submitted query, so the test polls; the
        // submitted query should then be the one keyword in the history.
        waitFor("search results", () -> ((SearchResultFragment) page()).videoResults.size() == 1);
        assertEquals(1, historyRows());
        shadowOf(activity).clickMenuItem(R.id.action_searchhistory); // back to the results

        openSettings();
        // The tap only brings up a confirmation; the history is expected to be cleared once
        // confirm accepts it.
        tapPreference("deletesearchhistory");
        confirm();
        // Back from the settings must land on the page that was open before them, the search page,
        // checked next.
        activity.onBackPressed();
        idle();
        assertTrue(page() instanceof SearchResultFragment);
        assertEquals(0, historyRows());
    }

    @Test
    public void developerOpensAMailWithTheVersion() {
        launch();
        openSettings();
        tapPreference("developer");
        // The developer row starts a chooser, so the mail intent itself is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The mailto URI carries the text percent-encoded, so it is decoded before the suffix
        // check; the raw URI is the failure message.
        assertTrue(mail.getData().toString(), Uri.decode(mail.getData().toString()).endsWith("FoxTube version: " + VERSION));
    }

    @Test
    public void upgradeOpensTheStoreLink() {
        launch();
        openSettings();
        tapPreference("upgrade");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // With nothing in the preferences, the default store link is opened.
        assertEquals("market://details?id=com.example.foxtube", store.getDataString());
        // a link from the remote configuration wins
        activity.getSharedPreferences("prefs", 0).edit().putString("prolink", "http://pro.example/foxtube").commit();
        tapPreference("upgrade");
        assertEquals("http://pro.example/foxtube", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void versionShowsAndThirdTapOffersTheCache() {
        launch();
        SettingsFragment settings = openSettings();
        assertEquals(VERSION, summary("appversion").toString());
        // With the cache off, the cache-management entry is absent from the page.
        assertNull(settings.findPreference("managecache"));
        tapPreference("appversion");
        tapPreference("appversion");
        // Two taps on the version are not enough: no dialog yet.
        assertNull(ShadowDialog.getLatestDialog());
        tapPreference("appversion");
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Enable the video cache?", shadowOf(prompt).getMessage().toString());
        assertFalse(VideoCache.isCacheEnabled());
        confirm();
        assertTrue(VideoCache.isCacheEnabled());
        // Besides the in-memory switch, the choice is stored under "ec" in "prefs".
        assertTrue(activity.getSharedPreferences("prefs", 0).getBoolean("ec", false));
        // the settings opened again show the cache entries
        activity.onBackPressed();
        idle();
        // The cache entries are checked on a settings page opened after the cache was switched on.
        assertNotNull(openSettings().findPreference("managecache"));
        assertNotNull(summary("cachepolicy_wifi"));
    }

    @Test
    public void tutorialPagesShowAndSwipe() {
        launch();
        tapDrawer("DRAWER_MENU_TUTORIAL_ID");
        Gallery gallery = (Gallery) page().getView().findViewById(R.id.gallery1);
        // The tutorial offers six pages and starts on the first.
        assertEquals(6, gallery.getAdapter().getCount());
        assertEquals(0, gallery.getSelectedItemPosition());
        // The swipe needs laid-out children to act on.
        assertTrue(gallery.getChildCount() > 0);
        swipeLeft(gallery);
        assertEquals(1, gallery.getSelectedItemPosition());
        ImageView page = (ImageView) gallery.getSelectedView();
        assertEquals(R.drawable.tutorial_e2, shadowOf(page.getDrawable()).getCreatedFromResId());
        swipeLeft(gallery);
        assertEquals(2, gallery.getSelectedItemPosition());
    }

    // A finger moving right to left across the view.
    private void swipeLeft(View view) {
        // Worked numbers: the finger goes down at x=280 and then moves 50 px every 20 ms, reaching
        // x=80 at t0+80, a 200 px drag. It then reports x=80 again at t0+490 and lifts at t0+500,
        // so the velocity at lift is zero.
        long t0 = SystemClock.uptimeMillis();
        // The vertical position stays at mid-height throughout, so the gesture is purely
        // horizontal.
        int y = view.getHeight() / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, 280, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 20 * i, MotionEvent.ACTION_MOVE, 280 - 50 * i, y, 0));
        }
        // and resting before it lifts: no fling, the gallery settles on the page under the centre
        view.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 490, MotionEvent.ACTION_MOVE, 80, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 500, MotionEvent.ACTION_UP, 80, y, 0));
        // the gallery's scroller re-posts itself at once: let its frames pass one by one on the clock
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most 1000 steps of 5 ms, about five simulated seconds, so a scroller that never
        // settles cannot hang the test; advancing the clock after each task is what lets the
        // animation make progress.
        for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
            looper.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
        }
        // Runs whatever the last frames posted.
        idle();
    }

    /**
     * Expected version name, used both for the version summary and for the end of the mail text.
     */
    static final String VERSION = "1.0";
}
