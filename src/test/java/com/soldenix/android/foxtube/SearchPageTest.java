/*
 * Tests of the search page, driven through the action bar's SearchView, the options menu, dialogs
 * and list taps, with results served from the catalogue. submit() sends a query and waits until
 * the first page of videos is in and no video task is loading, and shown() reads one text from
 * each laid-out row. menu() builds and prepares the options menu the way the activity does, and
 * choose() selects an item from it. The tests cover suggestions, result details, the playlist and
 * channel tabs, paging, sort orders, search history, saving results as a playlist, the target
 * playlist, the result context menu and the list pages that results open.
 */
package com.soldenix.android.foxtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soldenix.android.foxtube.data.PlaylistManager;
import com.soldenix.android.foxtube.data.SearchHistory;
import com.soldenix.android.foxtube.model.MediaItem;
import com.soldenix.android.foxtubefree.R;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Catalogue;

public class SearchPageTest extends AppTestBase {

    private SearchResultFragment search() {
        return (SearchResultFragment) page();
    }

    // Starts the app and closes the drawer that shows itself on the first start.
    private void open() {
        launch();
        activity.drawer.closeDrawer();
        idle();
    }

    private SearchView searchBar() {
        // The search field is looked up in the action bar's custom view.
        return (SearchView) activity.getActionBar().getCustomView().findViewById(R.id.search_query);
    }

    private Catalogue.Video video(String id, String title, long views) {
        Catalogue.Video v = catalogue.addVideo(id, title, "UCfox");
        v.viewCount = views;
        return v;
    }

    // Submits a query from the search bar and waits until the first page of videos is complete.
    private void submit(String query) {
        // Passing true submits the query rather than only typing it.
        searchBar().setQuery(query, true);
        // Both conditions are needed: results can already be listed while a page is still loading.
        waitFor("results of " + query, () -> !search().videoResults.isEmpty() && !search().videoTask.loading);
        idle();
    }

    // The text with that id in each row the list shows.
    private List<String> shown(ListView list, int textId) {
        List<String> texts = new ArrayList<String>();
        // getChildCount counts only the rows laid out, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private List<String> ids(List<? extends MediaItem> items) {
        List<String> ids = new ArrayList<String>();
        for (MediaItem item : items) ids.add(item.id);
        return ids;
    }

    // Picks an item of the options menu the activity builds for the page shown.
    private Menu menu() {
        Menu menu = new RoboMenu(activity);
        // The menu is created and then prepared, so checked states and visible items match the
        // page shown; no view is passed to the prepare step.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    private void choose(int itemId) {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu().findItem(itemId));
        idle();
    }

    private void scrollToEnd(ListView list) {
        // Selecting the last position scrolls the list to its end, and idle() lets the page react
        // to that scroll.
        list.setSelection(list.getCount() - 1);
        idle();
    }

    private void tap(ListView list, int position) {
        // getChildAt indexes laid-out rows, so the first visible position is subtracted; position
        // 1 with row 0 first on screen gives child 1.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        idle();
    }

    @Test
    public void typingShowsSuggestionsAndSubmittingShowsTheMatchingVideos() {
        Catalogue.Video run = video("vRun", "Fox run", 12345);
        run.duration = "PT3M25S";
        video("vJump", "Fox jump", 7);
        // vJump's votes are hidden, so its rating has no votes to work from; "Frog leap" does not
        // match "fox".
        catalogue.hiddenVotes.add("vJump");
        video("vLeap", "Frog leap", 1);
        catalogue.addChannel("UCfox", "Fox Channel");
        open();
        searchBar().setQuery("fox", false);
        waitFor("suggestions", () -> search().keywordList.getCount() == 2);
        idle();
        assertEquals(View.VISIBLE, search().keywordLayout.getVisibility());
        assertEquals(Arrays.asList("Fox run", "Fox jump"), shown(search().keywordList, android.R.id.text1));
        searchBar().setQuery("f", false); // typed on while "f" is fetched: then "fr" is
        searchBar().setQuery("fr", false);
        // A single suggestion, "Frog leap", shows that the list follows the last text typed, "fr".
        waitFor("suggestions for fr", () -> search().keywordList.getCount() == 1);
        idle();
        assertEquals(Arrays.asList("Frog leap"), shown(search().keywordList, android.R.id.text1));

        submit("fox");
        // The duration PT3M25S is shown as "3:25"; the wait is needed because the list can show
        // before that detail.
        waitFor("details", () -> shown(search().videoList, R.id.video_duration).contains("3:25"));
        assertEquals(View.VISIBLE, search().resultLayout.getVisibility());
        assertEquals(Arrays.asList("Fox run", "Fox jump"), shown(search().videoList, R.id.video_title));
        assertEquals(Arrays.asList("Fox Channel", "Fox Channel"), shown(search().videoList, R.id.video_owner));
        // The view count 12345 is shown with a grouping separator.
        assertEquals("12,345", shown(search().videoList, R.id.video_viewcount).get(0));
        assertEquals("0.0", shown(search().videoList, R.id.video_rate).get(1)); // no votes given
        // The latest query is first in the history.
        assertEquals("fox", SearchHistory.getInstance().getEntries().get(0));

        int historySize = SearchHistory.getInstance().getEntries().size();
        // An empty query and the "##code" text leave the query, the two results and the history
        // size as they were.
        searchBar().setQuery("", true);
        searchBar().setQuery("##code", true); // a code, not a query
        idle();
        assertEquals("fox", search().searchQuery);
        assertEquals(2, search().videoResults.size());
        assertEquals(historySize, SearchHistory.getInstance().getEntries().size());
        submit("fox"); // again: each result still shows once
        assertEquals(Arrays.asList("vRun", "vJump"), ids(search().videoResults));
    }

    @Test
    public void playlistAndChannelTabsLoadTheirResultsAndPage() {
        video("vA", "Lake swim", 1);
        // There are 27 matching playlists: one full page of 25, then 2 more.
        for (int i = 0; i < 27; i++) catalogue.addPlaylist("PLlake" + i, "Lake trip " + i, "UCfox", "vA");
        catalogue.addChannel("UClake", "Lake Channel");
        catalogue.addChannel("UCfox", "Fox Channel");
        open();
        submit("lake");
        search().playlistTabButton.performClick();
        waitFor("playlists", () -> search().playlistResults.size() == 25);
        idle();
        assertEquals(View.VISIBLE, search().playlistList.getVisibility());
        // Switching tabs shows the playlist list and hides the video list without removing it from
        // the layout.
        assertEquals(View.INVISIBLE, search().videoList.getVisibility());
        assertEquals("Lake trip 0", shown(search().playlistList, R.id.playlist_title).get(0));

        scrollToEnd(search().playlistList);
        // The second page adds the remaining two playlists, giving 27.
        waitFor("next page", () -> search().playlistResults.size() == 27 && !search().playlistTask.loading);
        idle();
        // The toast record is reset so the check sees only the toast from the next scroll.
        ShadowToast.reset();
        scrollToEnd(search().playlistList);
        assertEquals("No More Results", ShadowToast.getTextOfLatestToast());

        search().channelTabButton.performClick();
        // Of the two channels, only "Lake Channel" is returned for "lake".
        waitFor("channels", () -> search().channelResults.size() == 1);
        idle();
        assertEquals(View.VISIBLE, search().channelList.getVisibility());
        assertEquals(Arrays.asList("Lake Channel"), shown(search().channelList, R.id.channel_title));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilNoMoreResults() {
        // Thirty videos: 25 come on the first page and 5 on the second.
        for (int i = 0; i < 30; i++) video("vPage" + i, "Page video " + i, i);
        open();
        submit("page");
        assertEquals(25, search().videoList.getCount());
        scrollToEnd(search().videoList);
        waitFor("second page", () -> search().videoResults.size() == 30 && !search().videoTask.loading);
        idle();
        // The second page is appended in order, so vPage29 ends up last.
        assertEquals("vPage29", search().videoResults.get(29).id);
        ShadowToast.reset();
        scrollToEnd(search().videoList);
        assertEquals("No More Results", ShadowToast.getTextOfLatestToast());
        // A scroll after the last page shows the toast and adds nothing.
        assertEquals(30, search().videoResults.size());
    }

    @Test
    public void eachOrderReloadsTheListInThatOrder() {
        Catalogue.Video a = video("vA", "Race alpha", 10), b = video("vB", "Race bravo", 5), c = video("vC", "Race charlie", 30);
        // Dates, view counts and vote splits differ between the videos, so each order places them
        // differently.
        a.publishedAt = "2014-01-01T00:00:00Z";
        b.publishedAt = "2015-01-01T00:00:00Z";
        c.publishedAt = "2013-01-01T00:00:00Z";
        a.likeCount = 1; a.dislikeCount = 9;
        b.likeCount = 9; b.dislikeCount = 1;
        c.likeCount = 5; c.dislikeCount = 5;
        open();
        submit("race");
        assertEquals(Arrays.asList("vA", "vB", "vC"), ids(search().videoResults));
        // Each row gives a menu item id followed by the three ids expected after choosing it; 1000
        // comes last and gives back the submitted order.
        String[][] orders = {{"1001", "vB", "vA", "vC"}, {"1002", "vC", "vA", "vB"}, {"1003", "vB", "vC", "vA"}, {"1000", "vA", "vB", "vC"}};
        for (String[] order : orders) {
            int item = Integer.parseInt(order[0]);
            choose(item);
            waitFor("order " + item, () -> search().videoResults.size() == 3 && !search().videoTask.loading);
            idle();
            assertEquals(Arrays.asList(order[1], order[2], order[3]), ids(search().videoResults));
            // The chosen item is checked in a freshly built menu.
            assertTrue(menu().findItem(item).isChecked());
        }
    }

    @Test
    public void aSavedQueryRunsFromTheHistoryMenuAndAnEmptiedHistoryShowsNone() {
        video("vCat", "Cat nap", 1);
        video("vFox", "Fox run", 1);
        open();
        submit("cat");
        submit("fox");
        choose(R.id.action_searchhistory);
        assertEquals(View.VISIBLE, search().keywordLayout.getVisibility());
        // The history lists the newest query first; only the first two rows are checked.
        assertEquals(Arrays.asList("fox", "cat"), shown(search().keywordList, android.R.id.text1).subList(0, 2));
        // Row 1 is "cat", and tapping it runs that query again.
        tap(search().keywordList, 1);
        waitFor("cat results", () -> search().videoResults.size() == 1 && search().videoResults.get(0).id.equals("vCat"));
        assertEquals(View.VISIBLE, search().resultLayout.getVisibility());
        assertEquals("cat", searchBar().getQuery().toString());
        // The query run from history moves to the front of the history.
        assertEquals("cat", SearchHistory.getInstance().getEntries().get(0));

        activity.drawer.settingsButton.performClick();
        idle();
        android.preference.Preference clear = ((SettingsFragment) page()).findPreference("deletesearchhistory");
        // The preference's click listener is called directly, then the confirm dialog's positive
        // button is pressed.
        clear.getOnPreferenceClickListener().onPreferenceClick(clear);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        activity.onBackPressed();
        idle();
        choose(R.id.action_searchhistory);
        assertEquals(View.VISIBLE, search().keywordLayout.getVisibility());
        // After the history is cleared, the history menu still shows the keyword list, but with no
        // rows.
        assertEquals(0, search().keywordList.getCount());
    }

    private AlertDialog saveAs(String name) {
        // Menu item 1004 opens the dialog with the playlist name field.
        choose(1004);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_newPlaylistName)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The latest dialog is returned, because a name already in use brings up a second dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private List<String> playlist(String name) {
        return ids(PlaylistManager.getInstance().getPlaylist(name).items);
    }

    @Test
    public void resultsAreSavedUnderANewNameOrOverAndAfterAnExistingOne() {
        video("vCat", "Cat nap", 1);
        video("vFox1", "Fox run", 1);
        video("vFox2", "Fox jump", 1);
        open();
        submit("cat");
        saveAs("");
        // An empty name creates no playlist.
        assertTrue(!PlaylistManager.getInstance().contains(""));
        saveAs("Pets");
        assertEquals(Arrays.asList("vCat"), playlist("Pets"));

        submit("fox");
        AlertDialog exists = saveAs("Pets");
        // Saving under a name in use shows this description instead of saving.
        assertEquals("Playlist already exists!",
                ((TextView) exists.findViewById(R.id.dialog_newPlaylist_description)).getText().toString());
        exists.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // Append
        idle();
        // Append keeps vCat and adds the fox results after it.
        assertEquals(Arrays.asList("vCat", "vFox1", "vFox2"), playlist("Pets"));

        saveAs("Pets").getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Overwrite
        idle();
        // Overwrite replaces the list with the fox results alone.
        assertEquals(Arrays.asList("vFox1", "vFox2"), playlist("Pets"));
    }

    @Test
    public void aTappedResultGoesToTheTargetPlaylistOrPlaysWithoutOne() {
        video("vOwl", "Owl hoot", 1);
        video("vOwl2", "Owl night", 1);
        video("vBat", "Bat flight", 1).streams.put(18, 300000L);
        open();
        submit("owl");
        // After submitting "owl", a toast names "owl" as the target playlist.
        assertTrue(ShadowToast.showedToast("Target playlist: owl"));
        tap(search().videoList, 0);
        // With a target playlist set, a tapped result is added to it instead of being played.
        assertEquals(Arrays.asList("vOwl"), playlist("owl"));
        submit("owl night"); // close to the playlist "owl": that is the target
        tap(search().videoList, 0);
        assertEquals(Arrays.asList("vOwl", "vOwl2"), playlist("owl"));

        // The preference is committed before the next submit, so the tap that follows plays the
        // video.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("target_playlist", "directplay").commit();
        submit("bat");
        tap(search().videoList, 0);
        waitFor("playing", () -> AppGlobals.mediaPlayer.isPlaying());
        assertEquals("vBat", AppGlobals.instance.currentSnapshot.videoId);
        assertEquals(Arrays.asList("vOwl", "vOwl2"), playlist("owl"));
        // Direct play leaves the "owl" playlist unchanged and creates no playlist named "bat".
        assertTrue(!PlaylistManager.getInstance().contains("bat"));
    }

    @Test
    public void theContextMenuOfAResultOffersTheVideoActions() {
        catalogue.addVideo("vElk1", "Elk walk", "UCelk1");
        catalogue.addVideo("vElk2", "Elk run", "UCelk2");
        // vMoose shares channel UCelk2 with vElk2 but does not match "elk".
        catalogue.addVideo("vMoose", "Moose", "UCelk2");
        catalogue.addChannel("UCelk1", "Elk One");
        catalogue.addChannel("UCelk2", "Elk Two");
        open();
        submit("elk");
        search().videoList.showContextMenuForChild(search().videoList.getChildAt(1));
        idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> actions = new ArrayList<CharSequence>();
        // The dialog's rows are MenuItems, and their titles are collected in order.
        for (int i = 0; i < menu.getListView().getCount(); i++) actions.add(((MenuItem) menu.getListView().getItemAtPosition(i)).getTitle());
        assertEquals(Arrays.asList("Add To...", "Uploader's Video", "Related Video"), actions);
        // The item is clicked by the index of its title, so the test does not depend on where it
        // sits.
        shadowOf(menu).clickOnItem(actions.indexOf("Uploader's Video"));
        idle();
        assertTrue(page() instanceof VideoListFragment);
        waitFor("uploads", () -> ((VideoListFragment) page()).items.size() == 2);
        // The uploads page lists both videos of UCelk2, the channel of the row pressed.
        assertEquals(Arrays.asList("vElk2", "vMoose"), ids(((VideoListFragment) page()).items));
    }

    @Test
    public void aPlaylistOrChannelResultOpensItsVideosInAListPage() {
        video("vSeal1", "Seal dive", 1);
        video("vSeal2", "Seal nap", 1);
        // The playlist holds vSeal2 before vSeal1, and the page must keep that order.
        catalogue.addPlaylist("PLseal", "Seal best", "UCfox", "vSeal2", "vSeal1");
        catalogue.addChannel("UCfox", "Seal Channel");
        open();
        submit("seal");
        search().playlistTabButton.performClick();
        waitFor("playlists", () -> search().playlistResults.size() == 1);
        idle();
        tap(search().playlistList, 0);
        assertTrue(page() instanceof VideoListFragment);
        waitFor("playlist videos", () -> ((VideoListFragment) page()).items.size() == 2);
        assertEquals(Arrays.asList("vSeal2", "vSeal1"), ids(((VideoListFragment) page()).items));

        // Back returns to the search page, where the channel tab is opened next.
        activity.onBackPressed();
        idle();
        search().channelTabButton.performClick();
        waitFor("channels", () -> search().channelResults.size() == 1);
        idle();
        tap(search().channelList, 0);
        assertTrue(page() instanceof VideoListFragment);
        waitFor("channel videos", () -> ((VideoListFragment) page()).items.size() == 2);
        // The channel page lists vSeal1 before vSeal2.
        assertEquals(Arrays.asList("vSeal1", "vSeal2"), ids(((VideoListFragment) page()).items));
    }
}
