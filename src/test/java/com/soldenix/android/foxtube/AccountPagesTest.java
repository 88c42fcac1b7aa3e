/*
 * Exercises the signed-in account pages from end to end. Each test adds an account with its
 * playlists, subscriptions or videos to the catalogue, launches the app logged in and opens a page
 * from the drawer. It then waits until that page's list has loaded, acts through options, context
 * menus and dialogs, and checks both the rows shown and the catalogue afterwards. Loading runs off
 * the UI thread, so every check after an action polls with waitFor instead of reading at once.
 * Each test passes its own prefix to the two open helpers, so account names and playlist ids
 * differ between tests.
 */
package com.soldenix.android.foxtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;

import com.soldenix.android.foxtube.ui.Prefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.Catalogue;

// The My Account pages, logged in.
public class AccountPagesTest extends YouTubeListTestBase {

    // Logged in as who@example.com owning the playlists PLzoo_who "Zoo" (3 videos) and PLalps_who "Alps" (none);
    // opens My playlists.
    private PlaylistFragment openMyPlaylists(String who) {
        // The account name and both playlist ids carry the caller's prefix, so tests that use
        // different prefixes never share an account or a playlist id.
        Catalogue.Account a = catalogue.addAccount(who + "@example.com");
        catalogue.addPlaylist("PLzoo_" + who, "Zoo", a.channelId(), videos("zoovid", "UCzoo", 3));
        catalogue.addPlaylist("PLalps_" + who, "Alps", a.channelId());
        // Only linking the ids to the account makes them its playlists; Zoo is linked first, yet
        // the page is expected to list Alps first.
        a.playlists.addAll(Arrays.asList("PLzoo_" + who, "PLalps_" + who));
        launchLoggedIn(a.name);
        tapDrawer("DRAWER_MENU_MY_ACCOUNT_PLAYLIST_ID");
        PlaylistFragment page = (PlaylistFragment) page();
        // Returns only once both playlists have arrived, so callers can read rows 0 and 1 or open
        // their menus straight away.
        waitFor("my playlists", () -> page.playlists.size() == 2);
        return page;
    }

    // Logged in as who@example.com, subscribed to "Zeta" (2 videos) and "Beta" (3 videos); opens Subscriptions.
    private SubscriptionsFragment openSubscriptions(String who) {
        Catalogue.Account a = catalogue.addAccount(who + "@example.com");
        catalogue.addChannel("UCzeta", "Zeta");
        catalogue.addChannel("UCbeta", "Beta");
        // The returned ids are not needed; these calls only give Zeta 2 videos and Beta 3, which
        // the row counts later show.
        videos("zetavid", "UCzeta", 2);
        videos("betavid", "UCbeta", 3);
        a.subscriptions.addAll(Arrays.asList("UCzeta", "UCbeta"));
        launchLoggedIn(a.name);
        tapDrawer("DRAWER_MENU_MY_ACCOUNT_SUBSCRIPTION_ID");
        SubscriptionsFragment page = (SubscriptionsFragment) page();
        // Same wait as for playlists: both subscribed channels must be in the page's items before
        // it is returned.
        waitFor("subscriptions", () -> page.items.size() == 2);
        return page;
    }

    @Test
    public void myPlaylistsListsTheAccountsPlaylistsWithTheirCounts() {
        PlaylistFragment page = openMyPlaylists("lister");
        // A row reads as title and count joined by a bar; the empty Alps playlist shows 0 tracks
        // and comes before Zoo.
        assertEquals("Alps|0 tracks", row(page.listView, 0));
        assertEquals("Zoo|3 tracks", row(page.listView, 1));
    }

    @Test
    public void addsAPlaylist() {
        PlaylistFragment page = openMyPlaylists("adder");
        // The selected option is followed by a name dialog, which is answered with Moon.
        selectOption(1000);
        answer("Moon");
        waitFor("reloaded list", () -> titles(page.playlists).equals("[Alps, Moon, Zoo]"));
        // Moon is the account's third playlist, index 2, after the two the helper linked.
        assertEquals("Moon", catalogue.playlist(catalogue.account("adder@example.com").playlists.get(2)).title);
    }

    @Test
    public void renamesAPlaylist() {
        PlaylistFragment page = openMyPlaylists("renamer");
        // Row 1 is Zoo, given the order above; the rename dialog must open prefilled with the
        // current title.
        contextMenu(page.listView, 1, "Rename Playlist");
        assertEquals("Zoo", nameInDialog());
        answer("Aquarium");
        // The playlist keeps its id PLzoo_renamer; only its title changes, and Alps still lists
        // first.
        waitFor("reloaded list", () -> titles(page.playlists).equals("[Alps, Aquarium]"));
        assertEquals("Aquarium", catalogue.playlist("PLzoo_renamer").title);
    }

    @Test
    public void deletesAPlaylist() {
        PlaylistFragment page = openMyPlaylists("deleter");
        contextMenu(page.listView, 0, "Delete Playlist");
        String question = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The confirmation question must name the playlist by title and must not show its id.
        assertTrue(question, question.contains("Alps") && !question.contains("PLalps"));
        answer(null);
        waitFor("reloaded list", () -> titles(page.playlists).equals("[Zoo]"));
        // Only Zoo's id stays linked to the account once Alps is gone.
        assertEquals(Arrays.asList("PLzoo_deleter"), catalogue.account("deleter@example.com").playlists);
    }

    @Test
    public void playlistNamesThatAreEmptyOrTakenAreRefused() {
        PlaylistFragment page = openMyPlaylists("refuser");
        // Each bad name, the empty one and the taken Zoo, is tried both as a new playlist and as a
        // rename of row 0 (Alps), which makes four attempts in all.
        for (String name : new String[] {"", "Zoo"}) {
            selectOption(1000);
            answer(name);
            contextMenu(page.listView, 0, "Rename Playlist");
            answer(name);
        }
        // Only the latest toast can be read, and it comes from the last attempt: renaming Alps to
        // the taken name Zoo.
        assertEquals("Playlist already exists", ShadowToast.getTextOfLatestToast());
        // a free name goes through; by then nothing else has been sent
        contextMenu(page.listView, 0, "Rename Playlist");
        answer("Lake");
        waitFor("reloaded list", () -> titles(page.playlists).equals("[Lake, Zoo]"));
        // Still two playlists, so none of the four refused attempts created one, and Zoo's title
        // is untouched.
        assertEquals(2, catalogue.playlists.size());
        assertEquals("Zoo", catalogue.playlist("PLzoo_refuser").title);
    }

    @Test
    public void subscriptionsListTheChannelsWithTheirCounts() {
        SubscriptionsFragment page = openSubscriptions("reader");
        // Beta lists before Zeta even though Zeta was subscribed first, each row with its
        // channel's video count.
        assertEquals("Beta|3 videos", row(page.listView, 0));
        assertEquals("Zeta|2 videos", row(page.listView, 1));
    }

    @Test
    public void unsubscribesFromAChannel() {
        SubscriptionsFragment page = openSubscriptions("leaver");
        contextMenu(page.listView, 0, "Unsubscribe");
        waitFor("reloaded list", () -> titles(page.items).equals("[Zeta]"));
        assertEquals(Arrays.asList("UCzeta"), catalogue.account("leaver@example.com").subscriptions);
    }

    @Test
    public void subscriptionOpensTheChannelsVideos() {
        SubscriptionsFragment page = openSubscriptions("watcher");
        // Position 1 is Zeta, given the order above; clicking it replaces the page with a video
        // list titled with the channel's name.
        page.listView.performItemClick(null, 1, 1);
        idle();
        VideoListFragment videos = (VideoListFragment) page();
        assertEquals("Zeta", activity.getTitle().toString());
        // The channel's two videos show in reverse of their numbering, 01 before 00.
        waitFor("channel videos", () -> ids(videos.items).equals("[zetavid01, zetavid00]"));
    }

    // 30 of each, in two pages; the second page is asked for when the first is in the cache.
    @Test
    public void myPlaylistsAndSubscriptionsBringTheirSecondPageAfterTheFirstIsCached() {
        // Thirty playlists and thirty channels with zero-padded ids, PL00 to PL29 and UC00 to
        // UC29, are more than one page holds.
        Catalogue.Account a = catalogue.addAccount("many@example.com");
        for (int i = 0; i < 30; i++) {
            a.playlists.add(catalogue.addPlaylist(String.format("PL%02d", i), "List " + i, a.channelId()).id);
            a.subscriptions.add(catalogue.addChannel(String.format("UC%02d", i), "Channel " + i).id);
        }
        launchLoggedIn(a.name);
        tapDrawer("DRAWER_MENU_MY_ACCOUNT_PLAYLIST_ID");
        PlaylistFragment playlists = (PlaylistFragment) page();
        // The same paging check runs on both pages, each expected to reach 30 items.
        readPages(playlists.listView, playlists.playlists, 30);
        tapDrawer("DRAWER_MENU_MY_ACCOUNT_SUBSCRIPTION_ID");
        SubscriptionsFragment subscriptions = (SubscriptionsFragment) page();
        readPages(subscriptions.listView, subscriptions.items, 30);
    }

    // 80 videos of subscriptions in the v2 feed: four pages.
    @Test
    public void newSubscriptionVideosOfTheV2FeedReachTheirFourthPage() {
        Catalogue.Account a = catalogue.addAccount("fan@example.com");
        // Four channels of 20 videos each give the 80 videos, that is 4 × 20.
        for (String c : new String[] {"UCa", "UCb", "UCc", "UCd"}) {
            a.subscriptions.add(catalogue.addChannel(c, c).id);
            videos(c + "vid", c, 20);
        }
        launchLoggedIn(a.name);
        // The preference is set after login and before the page is opened.
        Prefs.putInt("v2nv", 1); // as FoxTube's config server may set it
        tapDrawer("DRAWER_MENU_MY_ACCOUNT_NEW_SUBSCRIPTION_ID");
        VideoListFragment list = readToEnd("New subscription videos", 80); // newest first
        // Item 0 is the highest-numbered video of the first channel and item 79 the lowest of the
        // last channel, so the 80 rows run across all four channels.
        assertEquals("UCavid19", list.items.get(0).id);
        assertEquals("UCdvid00", list.items.get(79).id);
    }

    @Test
    public void accountListsShowTheAccountsVideos() {
        Catalogue.Account a = catalogue.addAccount("owner@example.com");
        // Each account list is a playlist of its own, holding two videos of channel UCo and with
        // no owner; the channel itself is added afterwards as Other.
        a.favorites = catalogue.addPlaylist("FL", "F", null, videos("favvid", "UCo", 2)).id;
        a.likes = catalogue.addPlaylist("LL", "L", null, videos("likevid", "UCo", 2)).id;
        a.uploads = catalogue.addPlaylist("UU", "U", null, videos("upvid", "UCo", 2)).id;
        a.watchLater = catalogue.addPlaylist("WL", "W", null, videos("latervid", "UCo", 2)).id;
        a.watchHistory = catalogue.addPlaylist("HL", "H", null, videos("seenvid", "UCo", 2)).id;
        // The home list holds bare video ids rather than a playlist id.
        a.home.addAll(Arrays.asList(videos("newvid", "UCo", 2)));
        catalogue.addChannel("UCo", "Other");
        launchLoggedIn(a.name);
        // Waits until the profile picture has loaded as a bitmap 120 pixels wide before any page
        // is opened.
        waitFor("account picture", () -> activity.drawer.profileButton.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) activity.drawer.profileButton.getDrawable()).getBitmap().getWidth() == 120);
        // Each pair gives the middle of a drawer query and the id prefix that the page's two
        // videos share.
        String[][] pages = {{"FAVORITE", "favvid"}, {"LIKE", "likevid"}, {"UPLOAD", "upvid"}, {"WATCH_LATER", "latervid"},
                {"WATCH_HISTORY", "seenvid"}, {"NEW_SUBSCRIPTION", "newvid"}};
        for (String[] p : pages) {
            tapDrawer("DRAWER_MENU_MY_ACCOUNT_" + p[0] + "_ID");
            VideoListFragment list = (VideoListFragment) page();
            // Unlike the channel page, each of these lists shows its videos in the order 00, 01.
            waitFor(p[0], () -> ids(list.items).equals("[" + p[1] + "00, " + p[1] + "01]"));
        }
    }
}
