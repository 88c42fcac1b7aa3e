/*
 * Robolectric tests of the app's shell: the drawer, navigation between pages through the drawer
 * and the back key, logging in and out, and the licence check at start. Each test calls launch and
 * reads state straight off activity fields such as drawer, errorMessage and demoKey. Asynchronous
 * results are polled with waitFor, while click-driven changes are settled with idle. Drawer
 * contents are compared through the sortOrder field of each ListParams item, which holds the row's
 * title.
 */
package com.soldenix.android.foxtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Window;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ListView;

import com.soldenix.android.foxtube.model.ListParams;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class ShellTest extends AppTestBase {

    /**
     * Titles in drawer order, taken from sortOrder; the list's header row is not among
     * drawerItems.
     */
    private List<String> drawerTitles() {
        List<String> titles = new ArrayList<String>();
        for (ListParams item : activity.drawer.drawerItems) titles.add(item.sortOrder);
        return titles;
    }

    @Test
    public void startsOnSearchWithTheDrawerOpen() {
        launch();
        assertTrue(page() instanceof SearchResultFragment);
        assertTrue(activity.drawer.isDrawerOpen()); // first start: the drawer shows itself once
        // Five entries while logged out; logging in raises this to 13.
        assertEquals("[Search, Current playlist, My YouTube, Playlists, Tutorial]", drawerTitles().toString());
        assertEquals("Not Logged In", activity.drawer.loginNameView.getText().toString());
    }

    @Test
    public void drawerAndSettingsButtonNavigateAndBackReturns() {
        launch();
        // the action bar's home button closes and opens the drawer through its toggle
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
        // The first home press closes the drawer, which starts open.
        assertTrue(!activity.drawer.isDrawerOpen());
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
        assertTrue(activity.drawer.isDrawerOpen());
        tapDrawer("DRAWER_MENU_TUTORIAL_ID");
        assertTrue(page() instanceof TutorialFragment);
        assertTrue(!activity.drawer.isDrawerOpen());
        // The settings button in the drawer opens the settings on top of the tutorial.
        activity.drawer.settingsButton.performClick();
        idle();
        assertTrue(page() instanceof SettingsFragment);
        // Back unwinds the pages in reverse order: settings, then tutorial, then search.
        activity.onBackPressed();
        idle();
        assertTrue(page() instanceof TutorialFragment);
        activity.onBackPressed();
        idle();
        assertTrue(page() instanceof SearchResultFragment);
        // nothing plays: "current playlist" stays on the page
        tapDrawer("DRAWER_MENU_CURRENT_PLAYLIST_ID");
        assertTrue(page() instanceof SearchResultFragment);
    }

    @Test
    public void aTapOnADrawerRowChecksThatRowAndTheHeaderHasNoMenu() {
        // Accessibility is switched on before launch because the long press below goes through an
        // accessibility action.
        shadowOf(AccessibilityManager.getInstance(app)).setEnabled(true);
        launch();
        ListView list = activity.drawer.drawerList; // row 0 is the header
        // Position 1, because the header takes position 0 of the list.
        assertEquals(1, list.getCheckedItemPosition()); // Search, the page on screen
        // with TalkBack, a long press on the list goes to its first row, the header: no menu
        list.performAccessibilityAction(AccessibilityNodeInfo.ACTION_LONG_CLICK, null);
        idle();
        assertTrue(activity.drawer.isDrawerOpen());
        // The long press leaves the checked row unchanged.
        assertEquals(1, list.getCheckedItemPosition());
        // The child at index 5 is the Tutorial row: the header at 0 plus the fifth title, assuming
        // the list is not scrolled. The tap lands 10 px into it.
        tap(list.getChildAt(5), 10, 10);
        waitFor("the tutorial", () -> page() instanceof TutorialFragment);
        // The checked position follows the tapped row.
        assertEquals(5, list.getCheckedItemPosition());
    }

    @Test
    public void logInShowsTheAccountAndLogOutTakesItAway() {
        // The account must exist in the catalogue for logIn to select it.
        catalogue.addAccount("user@example.com");
        launch();
        logIn("user@example.com");
        waitFor("account name", () -> activity.drawer.loginNameView.getText().toString().equals("user@example.com"));
        // Logged in, the drawer grows from 5 entries to 13, among them Subscriptions.
        assertEquals(13, activity.drawer.drawerItems.size());
        assertTrue(drawerTitles().contains("Subscriptions"));
        assertEquals("user@example.com", MainActivity.getCredential().getSelectedAccountName());

        // While logged in, the same button asks to log out; the positive button confirms.
        activity.drawer.loginButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("logged out", () -> activity.drawer.loginNameView.getText().toString().equals("Not Logged In"));
        assertEquals(5, activity.drawer.drawerItems.size());
        // Logging out clears the credential and removes the stored account name from the
        // "SafeAndroid" preferences.
        assertNull(MainActivity.getCredential());
        assertNull(activity.getSharedPreferences("SafeAndroid", 0).getString("pref.account.name", null));
    }

    @Test
    public void licenceCheckEndsRefusedAndTheAppGoesOn() {
        launch();
        // The licence answer comes back asynchronously and lands in errorMessage.
        waitFor("licence answer", () -> activity.errorMessage != null);
        assertEquals("LICENCE CHECK FAILED: 561", activity.errorMessage);
        // After the refusal there is no session hash, yet demoKey is still set later and the
        // search page stays on screen.
        assertNull(activity.sessionHash);
        waitFor("licence verification", () -> activity.demoKey != null);
        assertTrue(page() instanceof SearchResultFragment);
    }
}
