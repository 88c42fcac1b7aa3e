/*
 * Drives the playlists kept on the device: creating them from the drawer, filling them from search
 * and list pages, renaming, merging, deleting, copying, moving, removing, reordering by drag,
 * playing in order and keeping them over a restart. Tests seed playlists straight through
 * PlaylistManager, act through the drawer's row menus, row context menus and dialogs, and check
 * three views of the same state. These are the ids in PlaylistManager's playlist, the titles of
 * rows on screen, and the drawer row, whose position in every check here equals the playlist's
 * number of videos. PlaylistManager.getInstance() is shared, so each test uses its own names and
 * video ids.
 */
package com.soldenix.android.foxtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.soldenix.android.foxtube.data.PlaylistManager;
import com.soldenix.android.foxtube.model.ListParams;
import com.soldenix.android.foxtube.model.VideoItem;
import com.soldenix.android.foxtubefree.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalPlaylistsTest extends AppTestBase {

    // A playlist already in storage (as earlier use of the app left it).
    private void seed(String name, String... ids) {
        // Each addItem appends one video titled Title plus its id, and the first call also creates
        // the playlist, as no test creates seeded playlists any other way.
        for (String id : ids) {
            VideoItem video = new VideoItem();
            video.id = id;
            video.title = "Title " + id;
            PlaylistManager.getInstance().addItem(name, video);
        }
        // Runs what the change posted to the UI thread, so the drawer shows the new row before the
        // test goes on.
        idle();
    }

    // The ids the playlist's file holds, in its order.
    private static String stored(String name) {
        List<String> ids = new ArrayList<String>();
        // Reads PlaylistManager's copy rather than the screen, so it checks what was saved, not
        // what is shown.
        for (VideoItem item : PlaylistManager.getInstance().getPlaylist(name).items) ids.add(item.id);
        return ids.toString();
    }

    private ListParams drawerRow(String name) {
        // Gives null when no drawer row has that query, which is how tests check that a playlist
        // is gone.
        for (ListParams row : activity.drawer.drawerItems) if (row.query.equals(name)) return row;
        return null;
    }

    private LocalPlaylistFragment open(String name) {
        tapDrawer(name);
        return (LocalPlaylistFragment) page();
    }

    private static View row(ListView list, int position) {
        // getChildAt counts from the first visible row, so the list position is shifted by it;
        // this only works while the row is on screen.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    // The titles the rows on screen show.
    private static String titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        // Counts only the rows laid out on screen, so it checks the display rather than the
        // adapter.
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.video_title)).getText().toString());
        return titles.toString();
    }

    // Long-presses a row and picks an entry of its context menu.
    private void contextMenu(ListView list, int position, String entry) {
        // Fails at once if the list shows no context menu for that row.
        assertTrue(list.showContextMenuForChild(row(list, position)));
        idle();
        pick(entry);
    }

    private void drawerMenu(String playlist, String entry) {
        activity.drawer.drawerLayout.openDrawer(activity.drawer.drawerView);
        // Plus one because row 0 of the drawer list is its header; setSelection scrolls the row
        // into view so that row() can find its child view.
        int position = activity.drawer.drawerItems.indexOf(drawerRow(playlist)) + 1;
        activity.drawer.drawerList.setSelection(position);
        idle();
        contextMenu(activity.drawer.drawerList, position, entry);
    }

    // Picks an entry of the list the latest dialog shows.
    private void pick(String entry) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = dialog.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItem(i).toString().equals(entry)) {
                // The entry is chosen by the index of its matching label.
                shadowOf(dialog).clickOnItem(i);
                idle();
                return;
            }
        }
        fail("no entry " + entry);
    }

    // Types a name into the latest name dialog and presses OK.
    private void answer(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_newPlaylistName)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void newPlaylist(String name) {
        activity.drawer.drawerLayout.openDrawer(activity.drawer.drawerView);
        idle();
        int position = activity.drawer.drawerItems.indexOf(drawerRow("DRAWER_MENU_PLAYLIST_ID")) + 1;
        // The new-playlist button sits in the row of the playlist section, which has to be laid
        // out, hence opening the drawer and idling first.
        row(activity.drawer.drawerList, position).findViewById(R.id.new_playlist_button).performClick();
        answer(name);
    }

    private SearchResultFragment search(String query) {
        ((SearchView) activity.findViewById(R.id.search_query)).setQuery(query, true);
        idle();
        return (SearchResultFragment) page();
    }

    // Opens the first playlist the search finds: a list page.
    private VideoListFragment firstPlaylistResult(SearchResultFragment search) {
        search.playlistTabButton.performClick();
        // Waits for exactly one playlist result before opening it, then waits again until its list
        // page holds videos.
        waitFor("playlist results", () -> search.playlistResults.size() == 1);
        search.playlistList.performItemClick(null, 0, 0);
        idle();
        VideoListFragment list = (VideoListFragment) page();
        waitFor("list page", () -> list.items.size() > 0);
        return list;
    }

    // Puts a finger on that part of a row, moves it onto another row and lifts it.
    private void drag(ListView list, int grip, int from, int to) {
        View handle = row(list, from).findViewById(grip);
        Rect rect = new Rect();
        handle.getDrawingRect(rect);
        // The handle's rectangle is mapped into the list's own coordinates so that the touch lands
        // on it.
        list.offsetDescendantRectToMyCoords(handle, rect);
        View target = row(list, to);
        touch(list, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY());
        // The finger moves straight down to 10 pixels below the target row's top and lifts there,
        // so the drop falls inside that row.
        touch(list, MotionEvent.ACTION_MOVE, rect.centerX(), target.getTop() + 10);
        touch(list, MotionEvent.ACTION_UP, rect.centerX(), target.getTop() + 10);
        idle();
    }

    /**
     * Unlike the base class's touch, this sends the event to the view itself, with zero times and
     * coordinates already relative to it.
     */
    private static void touch(View view, int action, int x, int y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void createFromTheDrawerFillFromSearchAndFromAListPageThenOpenIt() {
        catalogue.addVideo("catvid00001", "Cats one", "UCcats");
        catalogue.addVideo("catvid00002", "Cats two", "UCcats");
        catalogue.addVideo("dogvid00001", "Dogs", "UCcats");
        catalogue.addPlaylist("PLcatmix", "Cats mix", "UCcats", "dogvid00001");
        launch();
        int rows = activity.drawer.drawerItems.size();
        newPlaylist("");
        // An empty name adds no drawer row.
        assertEquals(rows, activity.drawer.drawerItems.size()); // an empty name is refused
        newPlaylist("Cats");
        // The new playlist starts with 0 videos.
        assertEquals(0, drawerRow("Cats").position);

        SearchResultFragment search = search("cats");
        waitFor("video results", () -> search.videoResults.size() == 2);
        // The newest playlist becomes the target that search pages add clicked videos to.
        assertEquals("Cats", search.targetPlaylist);
        // Clicking result 1 and then result 0 adds them in that order, which is why Cats two is
        // stored before Cats one.
        search.videoList.performItemClick(null, 1, 1);
        search.videoList.performItemClick(null, 0, 0);
        VideoListFragment list = firstPlaylistResult(search);
        assertEquals("Cats", list.targetPlaylist);
        // Row 0 of the found playlist is Dogs, its only video, and clicking it adds Dogs last.
        list.listView.performItemClick(null, 0, 0);
        idle();

        LocalPlaylistFragment page = open("Cats");
        assertEquals("Cats", activity.getTitle().toString());
        assertEquals("[Cats two, Cats one, Dogs]", titles(page.listView));
        assertEquals("[catvid00002, catvid00001, dogvid00001]", stored("Cats"));
        assertEquals(3, drawerRow("Cats").position);
    }

    @Test
    public void renameToANewNameAndToANameThatExists() {
        launch();
        seed("Rename me", "renvid00001", "renvid00002");
        seed("Taken", "renvid00003");
        open("Rename me");
        drawerMenu("Rename me", "Rename");
        answer("Taken");
        // A taken name is refused with a toast, and neither playlist changes.
        assertEquals("Playlist already exists", ShadowToast.getTextOfLatestToast());
        assertEquals("[renvid00001, renvid00002]", stored("Rename me"));
        assertEquals("[renvid00003]", stored("Taken"));

        drawerMenu("Rename me", "Rename");
        answer("Renamed");
        assertNull(drawerRow("Rename me"));
        assertEquals(2, drawerRow("Renamed").position);
        assertEquals("[renvid00001, renvid00002]", stored("Renamed"));
        // Renaming removes the old name's file from PlaylistManager's directory.
        assertFalse(new File(PlaylistManager.getInstance().directory, "Rename me").exists());
        assertEquals("Renamed", ((LocalPlaylistFragment) page()).getName()); // the page on screen follows
        assertEquals("Renamed", activity.getTitle().toString());
    }

    @Test
    public void mergeIntoAnotherPlaylist() {
        launch();
        seed("Merge from", "mrgvid00001", "mrgvid00002");
        seed("Merge into", "mrgvid00003", "mrgvid00001");
        open("Merge from");
        drawerMenu("Merge from", "Merge into playlist");
        pick("Merge into");
        // Merging appends only the videos the target lacks: mrgvid00001 is already there, so only
        // 00002 is added, making three.
        assertEquals("[mrgvid00003, mrgvid00001, mrgvid00002]", stored("Merge into"));
        assertNull(drawerRow("Merge from"));
        // The source playlist's drawer row and file both go, and the page switches to the target.
        assertFalse(new File(PlaylistManager.getInstance().directory, "Merge from").exists());
        assertEquals(3, drawerRow("Merge into").position);
        LocalPlaylistFragment page = (LocalPlaylistFragment) page();
        assertEquals("Merge into", page.getName());
        assertEquals("[Title mrgvid00003, Title mrgvid00001, Title mrgvid00002]", titles(page.listView));
    }

    @Test
    public void deleteThePlaylistOnScreen() {
        launch();
        seed("Delete me", "delvid00001");
        open("Delete me");
        drawerMenu("Delete me", "Delete");
        // Confirming the deletion removes the playlist, and the content area falls back to the
        // search page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(drawerRow("Delete me"));
        assertFalse(new File(PlaylistManager.getInstance().directory, "Delete me").exists());
        assertTrue(page() instanceof SearchResultFragment); // its page is gone
    }

    @Test
    public void copyAndMoveAVideoToAnotherPlaylist() {
        launch();
        seed("Copy from", "cpyvid00001", "cpyvid00002");
        seed("Copy to", "cpyvid00003");
        LocalPlaylistFragment page = open("Copy from");
        // Add To copies row 0; Move to then moves row 1, taking it out of the source.
        contextMenu(page.listView, 0, "Add To...");
        pick("Copy to");
        contextMenu(page.listView, 1, "Move to...");
        pick("Copy to");
        assertEquals("[cpyvid00003, cpyvid00001, cpyvid00002]", stored("Copy to"));
        assertEquals("[cpyvid00001]", stored("Copy from"));
        assertEquals("[Title cpyvid00001]", titles(page.listView));
        assertEquals(1, drawerRow("Copy from").position);
        assertEquals(3, drawerRow("Copy to").position);
    }

    @Test
    public void removeAVideo() {
        launch();
        seed("Remove from", "remvid00001", "remvid00002", "remvid00003");
        LocalPlaylistFragment page = open("Remove from");
        // Delete removes row 1 both from storage and from the screen.
        contextMenu(page.listView, 1, "Delete");
        assertEquals("[remvid00001, remvid00003]", stored("Remove from"));
        assertEquals("[Title remvid00001, Title remvid00003]", titles(page.listView));
        assertEquals(2, drawerRow("Remove from").position);
    }

    @Test
    public void dragARowByItsHandleToReorderAndTheOrderIsSaved() {
        launch();
        seed("Reorder", "ordvid00001", "ordvid00002", "ordvid00003");
        LocalPlaylistFragment page = open("Reorder");
        // Dragging the handle of row 0 onto row 2 moves the first video to the end.
        drag(page.listView, R.id.video_reorder, 0, 2);
        assertEquals("[Title ordvid00002, Title ordvid00003, Title ordvid00001]", titles(page.listView));
        assertEquals("[ordvid00002, ordvid00003, ordvid00001]", stored("Reorder"));
    }

    @Test
    public void playFollowsThePlaylistOrderAndCurrentPlaylistOpensIt() {
        for (String id : new String[] {"plyvid00001", "plyvid00002", "plyvid00003"})
            catalogue.addVideo(id, "Play " + id, "UCplay").streams.put(18, 100000L);
        launch();
        seed("Play me", "plyvid00001", "plyvid00002", "plyvid00003");
        LocalPlaylistFragment page = open("Play me");
        // Passing the row's view to the click makes it act like a tap on that row.
        plays("plyvid00002", () -> page.listView.performItemClick(row(page.listView, 1), 1, 1));
        assertTrue(page.items.get(1).loaded); // its row is highlighted
        // Next plays the following video in the playlist and highlights its row.
        plays("plyvid00003", () -> activity.findViewById(R.id.btn_next).performClick());
        assertTrue(page.items.get(2).loaded);
        activity.findViewById(R.id.btn_next).performClick(); // the end: stays
        idle();
        assertEquals("plyvid00003", AppGlobals.instance.currentSnapshot.videoId);
        // Previous steps back through the playlist in reverse order.
        plays("plyvid00002", () -> activity.findViewById(R.id.btn_previous).performClick());
        plays("plyvid00001", () -> activity.findViewById(R.id.btn_previous).performClick());

        tapDrawer("DRAWER_MENU_SEARCH_ID");
        assertTrue(drawerRow("Play me").fetched); // marked as playing
        // Opens the playing playlist's page from the drawer.
        tapDrawer("DRAWER_MENU_CURRENT_PLAYLIST_ID");
        assertEquals("Play me", ((LocalPlaylistFragment) page()).getName());
    }

    // Does what starts a video, then waits until the player plays a stream set for it.
    private void plays(String id, Runnable action) {
        // The source held before the action is recorded so that the wait needs a new one;
        // otherwise the previous video's stream could pass the check.
        DataSource before = shadowOf(AppGlobals.mediaPlayer).getDataSource();
        action.run();
        waitFor(id + " playing", () -> AppGlobals.instance.currentSnapshot != null
                && id.equals(AppGlobals.instance.currentSnapshot.videoId)
                && shadowOf(AppGlobals.mediaPlayer).getDataSource() != null
                && shadowOf(AppGlobals.mediaPlayer).getDataSource() != before
                && shadowOf(AppGlobals.mediaPlayer).getState() == ShadowMediaPlayer.State.STARTED);
    }

    @Test
    public void playlistsSurviveARestart() {
        launch();
        seed("Kept", "kepvid00001", "kepvid00002");
        open("Kept");
        // Ends the activity fully; the second launch builds a new activity, whose drawer and page
        // must show the same two videos.
        controller.pause().stop().destroy();
        launch();
        assertEquals(2, drawerRow("Kept").position);
        LocalPlaylistFragment page = open("Kept");
        assertEquals("Kept", activity.getTitle().toString());
        assertEquals("[Title kepvid00001, Title kepvid00002]", titles(page.listView));
    }

    @Test
    public void aNewPlaylistWithANameInUseIsRefused() {
        launch();
        seed("In use", "usevid00001");
        // A name already in use is refused, and the seeded playlist keeps its one video.
        newPlaylist("In use");
        assertEquals("Playlist already exists", ShadowToast.getTextOfLatestToast());
        assertEquals("[usevid00001]", stored("In use"));
        assertEquals(1, drawerRow("In use").position);
    }

    @Test
    public void aVideoAlreadyInTheTargetIsKeptOnceAndItsOwnRowIsHighlighted() {
        catalogue.addVideo("dupvid00001", "Dup one", "UCdup");
        catalogue.addPlaylist("PLduplist", "Dup list", "UCdup", "dupvid00001");
        launch();
        seed("Dup", "dupvid00001", "dupvid00002");
        VideoListFragment list = firstPlaylistResult(search("dup list"));
        assertEquals("Dup", list.targetPlaylist);
        // Dup already holds dupvid00001, so clicking it on the list page leaves a single copy.
        list.listView.performItemClick(null, 0, 0);
        idle();
        assertEquals("[dupvid00001, dupvid00002]", stored("Dup"));
        LocalPlaylistFragment page = open("Dup");
        // The existing row of the clicked video is highlighted; the other row is not.
        assertTrue(page.items.get(0).loaded);
        assertFalse(page.items.get(1).loaded);
    }

    @Test
    public void aDragThatDoesNotStartOnTheHandleMovesNothing() {
        launch();
        seed("No drag", "nodvid00001", "nodvid00002");
        LocalPlaylistFragment page = open("No drag");
        // Starting on the title instead of the handle leaves both the screen and the stored order
        // unchanged.
        drag(page.listView, R.id.video_title, 0, 1);
        assertEquals("[Title nodvid00001, Title nodvid00002]", titles(page.listView));
        assertEquals("[nodvid00001, nodvid00002]", stored("No drag"));
    }
}
