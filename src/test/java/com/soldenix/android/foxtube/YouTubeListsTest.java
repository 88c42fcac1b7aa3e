package com.soldenix.android.foxtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.soldenix.android.foxtube.data.PlaylistManager;
import com.soldenix.android.foxtube.model.ListParams;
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
        search("big list");
        SearchResultFragment results = (SearchResultFragment) page();
        results.I.findViewById(R.id.btn_playlist).performClick();
        waitFor("playlist result", () -> results.playlistResults.size() == 1);
        results.playlistList.performItemClick(null, 0, 0);
        idle();
        PlaylistFragment3 list = readToEnd("Big List", 30);
        assertEquals(Arrays.asList(ids), ids(list.items));
    }

    @Test
    public void channelResultShowsItsUploadsNewestFirst() {
        String[] ids = videos("upvideo", "UCup", 27);
        catalogue.addChannel("UCup", "Uploading Channel");
        launchAndCloseDrawer();
        search("uploading channel");
        SearchResultFragment results = (SearchResultFragment) page();
        results.I.findViewById(R.id.btn_channel).performClick();
        waitFor("channel result", () -> results.channelResults.size() == 1);
        results.channelList.performItemClick(null, 0, 0);
        idle();
        PlaylistFragment3 list = readToEnd("Uploading Channel", 27);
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
                && "Alpha".equals(((com.soldenix.android.foxtube.model.VideoItem) results.videoResults.get(0)).description));
        contextMenu(results.videoList, 0, "Related Video");
        PlaylistFragment3 related = readToEnd("Related: alphavid clip 3", 31); // 27 of its channel, then the 4 others
        assertEquals("betavid03", related.items.get(30).id);
        activity.onBackPressed();
        idle();
        contextMenu(results.videoList, 0, "Uploader's Video");
        PlaylistFragment3 uploads = readToEnd("Alpha", 28);
        assertEquals("alphavid27", uploads.items.get(0).id);
    }

    @Test
    public void saveAsPlaylistCreatesAppendsOrOverwritesALocalPlaylist() {
        catalogue.addPlaylist("PLroad", "Road Trip", "UCtrip", videos("roadvid", "UCtrip", 3));
        catalogue.addPlaylist("PLside", "Side Trip", "UCtrip", videos("sidevid", "UCtrip", 2));
        catalogue.addChannel("UCtrip", "Trips");
        launchAndCloseDrawer();
        search("trip");
        SearchResultFragment results = (SearchResultFragment) page();
        results.I.findViewById(R.id.btn_playlist).performClick();
        waitFor("playlist results", () -> results.playlistResults.size() == 2);
        results.playlistList.performItemClick(null, 0, 0);
        idle();
        waitFor("road trip", () -> ((PlaylistFragment3) page()).items.size() == 3);
        selectOption(1000);
        assertEquals("Road Trip", nameInDialog());
        answer("Mix");
        PlaylistManager playlists = PlaylistManager.getInstance();
        assertEquals(3, playlists.getCount("Mix"));

        activity.onBackPressed();
        idle();
        results.playlistList.performItemClick(null, 1, 1);
        idle();
        waitFor("side trip", () -> ((PlaylistFragment3) page()).items.size() == 2);
        selectOption(1000);
        answer("Mix");
        assertFalse(answer(null, android.content.DialogInterface.BUTTON_NEUTRAL) // "Playlist already exists!": Append
                .findViewById(R.id.dialog_newPlaylistName).isEnabled());
        assertEquals(5, playlists.getCount("Mix"));
        selectOption(1000);
        answer("Mix");
        answer(null); // Overwrite
        assertEquals(2, playlists.getCount("Mix"));
        assertEquals("sidevid00", playlists.getPlaylist("Mix").items.get(0).id);
    }

    @Test
    public void searchButtonSearchesForThePagesName() {
        catalogue.addPlaylist("PLcamp", "Camping Songs", "UCcamp", videos("campvid", "UCcamp", 2));
        catalogue.addVideo("songvid", "camping songs live", "UCcamp");
        catalogue.addChannel("UCcamp", "Camp");
        launchAndCloseDrawer();
        search("camping songs");
        SearchResultFragment results = (SearchResultFragment) page();
        results.I.findViewById(R.id.btn_playlist).performClick();
        waitFor("playlist result", () -> results.playlistResults.size() == 1);
        results.playlistList.performItemClick(null, 0, 0);
        idle();
        selectOption(R.id.action_search_btn);
        SearchResultFragment search = (SearchResultFragment) page();
        assertEquals("Camping Songs", search.searchQuery);
        waitFor("video results", () -> search.videoResults.size() == 1);
        assertEquals("songvid", search.videoResults.get(0).id);
    }

    @Test
    public void loggedOutTheAccountPagesAreNotOffered() {
        launch();
        for (ListParams row : activity.drawer.drawerItems) assertFalse(row.query, row.query.startsWith("DRAWER_MENU_MY_ACCOUNT_") && row.query.endsWith("_ID") && !row.query.equals("DRAWER_MENU_MY_ACCOUNT_ID"));
        tapDrawer("DRAWER_MENU_MY_ACCOUNT_ID"); // "My YouTube" asks for an account instead
        assertEquals("com.google.android.gms.common.account.CHOOSE_ACCOUNT",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertTrue(page() instanceof SearchResultFragment);
    }
}
