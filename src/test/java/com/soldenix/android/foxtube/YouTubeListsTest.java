/*
 * Runs the app against a catalogue filled in by each test and checks the YouTube list pages
 * reached from search results, from a video's context menu and from the drawer. Each test adds its
 * videos, channels and playlists first, then launches and uses the base class helpers to search,
 * open a row, page to the "No More Results" toast and compare ids or titles. Two tests also save a
 * shown list as a local playlist or jump back to a search, and one checks the drawer while no
 * account is logged in.
 */
package com.soldenix.android.foxtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.soldenix.android.foxtube.data.PlaylistManager;
import com.soldenix.android.foxtube.model.ListParams;
import com.soldenix.android.foxtube.model.VideoItem;
import com.soldenix.android.foxtubefree.R;

import org.junit.Test;

import java.util.Arrays;

public class YouTubeListsTest extends YouTubeListTestBase {

    @Test
    public void playlistResultShowsItsVideosPageByPage() {
        String[] ids = videos("bigvideo", "UCbig", 30);
        catalogue.addChannel("UCbig", "Big Channel");
        catalogue.addPlaylist("PLbig", "Big List", "UCbig", ids);
        launchAndCloseDrawer();
        openResult("big list", R.id.btn_playlist, 1, 0);
        // Thirty videos fill one page of 25 and then a page of 5; the ids come back in the order
        // they were added to the playlist, oldest first.
        assertEquals(Arrays.asList(ids).toString(), ids(readToEnd("Big List", 30).items));
    }

    @Test
    public void channelResultShowsItsUploadsNewestFirst() {
        // videos() gives upvideo00 to upvideo26 publish days 1 to 27, so upvideo26 is the newest.
        videos("upvideo", "UCup", 27);
        catalogue.addChannel("UCup", "Uploading Channel");
        launchAndCloseDrawer();
        openResult("uploading channel", R.id.btn_channel, 1, 0);
        VideoListFragment list = readToEnd("Uploading Channel", 27);
        // Newest first puts upvideo26 (day 27) at index 0 and upvideo00 (day 1) at the last index,
        // 26.
        assertEquals("upvideo26", list.items.get(0).id);
        assertEquals("upvideo00", list.items.get(26).id);
    }

    @Test
    public void videoMenuShowsRelatedAndUploadersVideos() {
        videos("alphavid", "UCalpha", 28);
        videos("betavid", "UCbeta", 4);
        catalogue.addChannel("UCalpha", "Alpha");
        catalogue.addChannel("UCbeta", "Beta");
        launchAndCloseDrawer();
        search("alphavid clip 3");
        SearchResultFragment results = (SearchResultFragment) page();
        waitFor("video result with its channel", () -> results.videoResults.size() == 1
                && "Alpha".equals(((VideoItem) results.videoResults.get(0)).channelTitle));
        contextMenu(results.videoList, 0, "Related Video");
        VideoListFragment related = readToEnd("Related: alphavid clip 3", 31); // 27 of its channel, then the 4 others
        // Index 30 is the last of the 31 rows and falls among the four videos of the other
        // channel.
        assertEquals("betavid03", related.items.get(30).id);
        activity.onBackPressed();
        idle();
        contextMenu(results.videoList, 0, "Uploader's Video");
        // Alpha has 28 videos, and its newest, alphavid27, leads the uploader's list.
        assertEquals("alphavid27", readToEnd("Alpha", 28).items.get(0).id);
    }

    @Test
    public void saveAsPlaylistAndSearchButton() {
        catalogue.addPlaylist("PLroad", "Road Trip", "UCtrip", videos("roadvid", "UCtrip", 3));
        catalogue.addPlaylist("PLside", "Side Trip", "UCtrip", videos("sidevid", "UCtrip", 2));
        catalogue.addVideo("livevid", "side trip live", "UCtrip");
        catalogue.addChannel("UCtrip", "Trips");
        launchAndCloseDrawer();
        openResult("trip", R.id.btn_playlist, 2, 0);
        waitFor("road trip", () -> ((VideoListFragment) page()).items.size() == 3);
        selectOption(1000);
        assertEquals("Road Trip", nameInDialog());
        // No playlist named Mix exists yet, so this answer saves the three Road Trip videos
        // without a second dialog.
        answer("Mix");
        PlaylistManager playlists = PlaylistManager.getInstance();
        assertEquals(3, playlists.getCount("Mix"));

        activity.onBackPressed();
        idle();
        ((SearchResultFragment) page()).playlistList.performItemClick(null, 1, 1);
        idle();
        waitFor("side trip", () -> ((VideoListFragment) page()).items.size() == 2);
        selectOption(1000);
        answer("Mix");
        answer(null, DialogInterface.BUTTON_NEUTRAL); // "Playlist already exists!": Append
        // Appending adds Side Trip's 2 videos to the 3 already saved: 3 + 2 = 5.
        assertEquals(5, playlists.getCount("Mix"));
        selectOption(1000);
        answer("Mix");
        answer(null); // Overwrite
        // Overwriting replaces the five with just Side Trip's two, in their order.
        assertEquals("[sidevid00, sidevid01]", ids(playlists.getPlaylist("Mix").items));

        selectOption(R.id.action_search_btn);
        SearchResultFragment search = (SearchResultFragment) page();
        assertEquals("Side Trip", search.searchQuery);
        // The search uses the list's title, and only livevid has "side trip" in its title; the
        // playlist videos are titled "sidevid clip n".
        waitFor("video results", () -> ids(search.videoResults).equals("[livevid]"));
    }

    @Test
    public void loggedOutTheAccountPagesAreNotOffered() {
        launch();
        for (ListParams row : activity.drawer.drawerItems) {
            // The query doubles as the failure message, so a stray account row is named in the
            // report.
            assertFalse(row.query, row.query.startsWith("DRAWER_MENU_MY_ACCOUNT_") && !row.query.equals("DRAWER_MENU_MY_ACCOUNT_ID"));
        }
        tapDrawer("DRAWER_MENU_MY_ACCOUNT_ID"); // "My YouTube" asks for an account instead
        assertEquals("com.google.android.gms.common.account.CHOOSE_ACCOUNT",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // No page change follows the chooser intent, so the search page stays shown.
        assertTrue(page() instanceof SearchResultFragment);
    }
}
