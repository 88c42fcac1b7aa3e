package com.soldenix.android.foxtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.soldenix.android.foxtube.model.MediaItem;
import com.soldenix.android.foxtubefree.R;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

// Helpers of the tests of the YouTube list pages (issue 8).
abstract class YouTubeListTestBase extends AppTestBase {

    // n videos of a channel, oldest first; returns their ids prefix00, prefix01, ...
    protected String[] videos(String prefix, String channelId, int n) {
        String[] ids = new String[n];
        for (int i = 0; i < n; i++) {
            // Ids are zero-padded to two digits (prefix00, prefix01, ...); publishing days run
            // from 1 to n, so n must stay at or below 31 for real dates.
            ids[i] = String.format("%s%02d", prefix, i);
            catalogue.addVideo(ids[i], prefix + " clip " + i, channelId).publishedAt = String.format("2014-05-%02dT10:00:00Z", i + 1);
        }
        return ids;
    }

    // Starts the app and closes the drawer that opens itself on the first start.
    protected void launchAndCloseDrawer() {
        launch();
        activity.drawer.closeDrawer();
        idle();
    }

    protected void launchLoggedIn(String account) {
        launch();
        logIn(account);
        // Login is done once the drawer header shows the account.
        waitFor("logged in", () -> activity.drawer.loginNameView.getText().toString().equals(account));
    }

    // Types the query into the action bar's search box and submits it.
    protected void search(String q) {
        ((SearchView) activity.getActionBar().getCustomView().findViewById(R.id.search_query)).setQuery(q, true);
        idle();
    }

    // Searches, shows the results of that tab (btn_playlist, btn_channel) and opens the result in that row.
    protected void openResult(String q, int tab, int found, int row) {
        search(q);
        SearchResultFragment results = (SearchResultFragment) page();
        results.getView().findViewById(tab).performClick();
        // Any tab other than btn_playlist reads the channel list.
        ListView list = tab == R.id.btn_playlist ? results.playlistList : results.channelList;
        // found must be the exact result count.
        waitFor("results", () -> list.getCount() == found);
        list.performItemClick(null, row, row);
        idle();
    }

    // Builds the options menu as the window does and taps the item with that id.
    protected void selectOption(int id) {
        // Built by hand as the window would; onPreparePanel gets a null view.
        Menu menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        MenuItem item = menu.findItem(id);
        // A hidden item fails here instead of being selected.
        assertTrue(item.isVisible());
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        idle();
    }

    // Long-presses a row of the list and picks the context menu item with that title.
    protected void contextMenu(ListView list, int position, String title) {
        // position is the adapter position; its child index is position minus the first visible
        // one, and the wait lasts until that child exists.
        waitFor("row on screen", () -> list.getChildCount() > position - list.getFirstVisiblePosition());
        assertTrue(list.showContextMenuForChild(list.getChildAt(position - list.getFirstVisiblePosition())));
        idle();
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // The context dialog's adapter holds the MenuItems themselves.
            if (((MenuItem) items.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                items.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        fail("no menu item " + title);
    }

    protected static String nameInDialog() {
        return ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_newPlaylistName)).getText().toString();
    }

    // Answers the latest dialog: types the name (if any) into its name box and presses the button.
    protected void answer(String name, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A null name leaves the name box alone, for dialogs that only need a button.
        if (name != null) ((EditText) dialog.findViewById(R.id.dialog_newPlaylistName)).setText(name);
        dialog.getButton(button).performClick();
        idle();
    }

    protected void answer(String name) {
        answer(name, DialogInterface.BUTTON_POSITIVE);
    }

    // What a row of the list shows: its texts joined by "|".
    protected static String row(ListView list, int position) {
        // substring(1) drops the leading "|": a row showing "Title" and "3 videos" gives "Title|3
        // videos"; a row with no text at all throws.
        return texts(list.getAdapter().getView(position, null, list)).substring(1);
    }

    private static String texts(View v) {
        String s = v instanceof TextView && ((TextView) v).getText().length() > 0 ? "|" + ((TextView) v).getText() : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    protected static String ids(List<? extends MediaItem> items) {
        return items.stream().map(item -> item.id).collect(Collectors.toList()).toString();
    }

    protected static String titles(List<? extends MediaItem> items) {
        return items.stream().map(item -> item.title).collect(Collectors.toList()).toString();
    }

    // On a list of videos with that title: reads all its pages (readPages).
    protected VideoListFragment readToEnd(String title, int total) {
        VideoListFragment list = (VideoListFragment) page();
        assertEquals(title, activity.getTitle().toString());
        readPages(list.listView, list.items, total);
        return list;
    }

    // A page holds 25 rows; scrolled to its last row ("read more") the list brings the next page, and past the
    // last one says "No More Results".
    protected void readPages(ListView list, List<?> items, int total) {
        // Reset, so an earlier "No More Results" toast cannot end the wait.
        ShadowToast.reset();
        // For 60 rows, n is 25, 50 and 75, so the shown counts are 25, 50 and 60 and the
        // selections 24, 49 and 59; the last one reaches the end, which brings the toast.
        for (int n = 25; n < total + 25; n += 25) {
            int shown = Math.min(n, total);
            waitFor(shown + " rows", () -> items.size() == shown);
            list.setSelection(shown - 1);
        }
        waitFor("No More Results", () -> ShadowToast.showedToast("No More Results"));
        assertEquals(total, items.size());
    }
}
