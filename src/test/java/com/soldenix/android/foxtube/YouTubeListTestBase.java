package com.soldenix.android.foxtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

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

import java.util.ArrayList;
import java.util.List;

import standin.Catalogue;

// Helpers of the tests of the YouTube list pages (issue 8).
abstract class YouTubeListTestBase extends AppTestBase {

    // n videos of a channel, oldest first; returns their ids prefix00, prefix01, ...
    protected String[] videos(String prefix, String channelId, int n) {
        String[] ids = new String[n];
        for (int i = 0; i < n; i++) {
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

    protected Catalogue.Account launchLoggedIn(String name) {
        Catalogue.Account account = catalogue.account(name) != null ? catalogue.account(name) : catalogue.addAccount(name);
        launch();
        logIn(name);
        waitFor("logged in", () -> activity.drawer.loginNameView.getText().toString().equals(name));
        return account;
    }

    // Types the query into the action bar's search box and submits it.
    protected void search(String q) {
        ((SearchView) activity.getActionBar().getCustomView().findViewById(R.id.search_query)).setQuery(q, true);
        idle();
    }

    // Builds the options menu as the window does and taps the item with that id.
    protected void selectOption(int id) {
        Menu menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        MenuItem item = menu.findItem(id);
        assertTrue(item.isVisible());
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        idle();
    }

    // Long-presses a row of the list and picks the context menu item with that title.
    protected void contextMenu(ListView list, int position, String title) {
        waitFor("row on screen", () -> list.getChildCount() > position - list.getFirstVisiblePosition());
        assertTrue(list.showContextMenuForChild(list.getChildAt(position - list.getFirstVisiblePosition())));
        idle();
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                items.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        fail("no menu item " + title);
    }

    // Answers the latest dialog: types the text (if any) into its name box and presses the button.
    protected AlertDialog answer(String text, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (text != null) ((EditText) dialog.findViewById(R.id.dialog_newPlaylistName)).setText(text);
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    protected String nameInDialog() {
        return ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_newPlaylistName)).getText().toString();
    }

    protected AlertDialog answer(String text) {
        return answer(text, DialogInterface.BUTTON_POSITIVE);
    }

    // What a row of the list shows: its texts joined by "|".
    protected String row(ListView list, int position) {
        List<String> texts = new ArrayList<String>();
        collect(list.getAdapter().getView(position, null, list), texts);
        return String.join("|", texts);
    }

    private static void collect(View v, List<String> texts) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    protected static List<String> ids(List<MediaItem> items) {
        List<String> ids = new ArrayList<String>();
        for (MediaItem item : items) ids.add(item.id);
        return ids;
    }

    protected static List<String> titles(List<MediaItem> items) {
        List<String> titles = new ArrayList<String>();
        for (MediaItem item : items) titles.add(item.title);
        return titles;
    }

    // Scrolls the list to its last row, which asks for the next page.
    protected void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        idle();
    }

    // On a list of videos: the first page holds 25, "read more" brings the rest, then "No More Results".
    protected PlaylistFragment3 readToEnd(String title, int total) {
        PlaylistFragment3 list = (PlaylistFragment3) page();
        assertEquals(title, activity.getTitle().toString());
        waitFor("first page", () -> list.items.size() == 25);
        scrollToEnd(list.listView);
        waitFor("last page", () -> list.items.size() == total);
        scrollToEnd(list.listView);
        assertEquals("No More Results", ShadowToast.getTextOfLatestToast());
        assertEquals(total, list.items.size());
        return list;
    }
}
