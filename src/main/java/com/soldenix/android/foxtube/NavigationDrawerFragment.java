/*
 * Runs the navigation drawer: a ListView with a header view whose entries are rebuilt from fixed
 * menu items, the account sections when logged in, and the local playlist names. Selections and
 * header buttons call into MainActivity.instance, and the list is rebuilt on the playlist-updated
 * broadcast and on the PlaylistListener callbacks. Android runs onCreateView before
 * onActivityCreated, so the adapter exists before the first populateDrawerItems call. The host
 * must call setUp afterwards to attach the DrawerLayout and its toggle; until then, drawer-related
 * calls such as closeDrawer, setDrawerIndicatorEnabled and onConfigurationChanged work on null
 * fields. The three receivers are registered in onCreate and unregistered in onDestroy on the
 * activity.
 */
package com.soldenix.android.foxtube;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldenix.android.foxtube.adapter.DrawerMenuAdapter;
import com.soldenix.android.foxtube.model.ListParams;
import com.soldenix.android.foxtube.data.PlaylistListener;
import com.soldenix.android.foxtube.data.PlaylistManager;
import com.soldenix.android.foxtube.ui.PlaylistMenus;
import com.soldenix.android.foxtube.ui.Prefs;
import com.soldenix.android.foxtubefree.R;

import java.util.ArrayList;

public class NavigationDrawerFragment extends Fragment implements PlaylistListener {

    private static final String KEY_SELECTED_NAVIGATION_DRAWER_POSITION
        = "selected_navigation_drawer_position";

    private static final String KEY_LEARNED_NAVIGATION_DRAWER
            = "navigation_drawer_learned";

    Context context;

    /**
     * This is an index into drawerItems. The matching ListView position is one higher, because the
     * header takes position 0.
     */
    int selectedPosition = 0; // The currently selected menu item

    View drawerView;	// The root view of the drawer

    ItemFilter callbacks; // The host activity

    DrawerLayout drawerLayout; // The navigation drawer

    ActionBarDrawerToggle drawerToggle;

    DrawerListener drawerListener;

    PlaylistManager playlistManager = PlaylistManager.getInstance();

    LoginListener loginListener;

    boolean loggedIn;

    DrawerMenuAdapter drawerAdapter;
    /**
     * populateDrawerItems clears and refills this same list, then notifies the adapter built on it
     * in onCreateView.
     */
    ArrayList<ListParams> drawerItems = new ArrayList<ListParams>();
    ListView drawerList;

    ImageButton loginButton, settingsButton, profileButton;

    private boolean drawerLearned;
    /**
     * Set only when the fragment is restored from saved state; setUp then skips opening the drawer
     * automatically.
     */
    private boolean hasSavedState;
    TextView loginNameView;

    // Called when a fragment first launches.
    @Override
    public final void onCreate(Bundle sis) {
        super.onCreate(sis);
        setHasOptionsMenu(true);
        PlaylistManager.setListener(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // False until setUp has opened the drawer once and stored the flag.
        drawerLearned = prefs.getBoolean(KEY_LEARNED_NAVIGATION_DRAWER,false);

        if(sis != null){
            // Restores the selection; onCreateView checks selectedPosition + 1 to account for the
            // header.
            selectedPosition = sis.getInt(KEY_SELECTED_NAVIGATION_DRAWER_POSITION);
            hasSavedState = true;
        }

        {
            // The receiver fields are set by field initializers, which run before onCreate, so
            // they already exist here.
            IntentFilter filter = new IntentFilter();
            filter.addAction("PlaylistUpdatedBR");
            getActivity().registerReceiver(playlistUpdatedReceiver, filter);
        }

        {
            IntentFilter filter = new IntentFilter();
            filter.addAction("LoginStateChangedBR");
            getActivity().registerReceiver(loginStateReceiver, filter);
        }

        {
            IntentFilter filter = new IntentFilter();
            filter.addAction("PlaylistPlayedBR");
            getActivity().registerReceiver(playlistPlayedReceiver, filter);
        }

    }

    // Builds the drawer items.
    @Override
    public final void onActivityCreated(Bundle sis) {
        super.onActivityCreated(sis);
        populateDrawerItems();
    }


    @Override
    public final void onSaveInstanceState(Bundle output){
        super.onSaveInstanceState(output);
        output.putInt(KEY_SELECTED_NAVIGATION_DRAWER_POSITION,selectedPosition);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregisters from the same activity that registered the receivers in onCreate; each
        // receiver was registered exactly once there.
        getActivity().unregisterReceiver(playlistUpdatedReceiver);
        getActivity().unregisterReceiver(loginStateReceiver);
        getActivity().unregisterReceiver(playlistPlayedReceiver);
    }

    // Called when a fragments wants to show UI...
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout ll = (LinearLayout) inflater.inflate(
                R.layout.fragment_navigation_drawer,container,false);

        drawerList = (ListView) ll.findViewById(R.id.listView);

        // The header takes list position 0, so list position p maps to drawerItems index p - 1
        // here, in the context-menu handlers and when restoring the checked item.
        View header = inflater.inflate(R.layout.drawer_header, null);
        drawerList.addHeaderView(header);

        drawerList.setOnCreateContextMenuListener(NavigationDrawerFragment.this);
        drawerList.setOnItemClickListener(new ListView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int pos,long id) {

                // Tapping list position 3 selects drawer item index 2.
                selectedPosition = pos-1;

                MainActivity.instance.selectItem(selectedPosition);

                // The checked state uses the list position, which includes the header, not
                // selectedPosition.
                drawerList.setItemChecked(pos,true);
                if(drawerLayout != null){
                    drawerLayout.closeDrawer(drawerView);
                }
            }

        });
        drawerAdapter = new DrawerMenuAdapter(getActivity(), drawerItems);
        drawerList.setAdapter(drawerAdapter);
        // The + 1 skips the header. With the default selectedPosition of 0, list position 1 is
        // checked.
        drawerList.setItemChecked(selectedPosition + 1, true);

        profileButton = (ImageButton)header.findViewById(R.id.profileImageBtn);
        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The profile button selects drawer item 0 directly, without changing
                // selectedPosition or the checked row.
                MainActivity.instance.selectItem(0);
            }
        });

        loginButton = (ImageButton)header.findViewById(R.id.login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (loggedIn)
                    showLogoutDialog();
                else
                    MainActivity.instance.go2login();
            }
        });

        settingsButton = (ImageButton)header.findViewById(R.id.setting_button);
        settingsButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {

                MainActivity.instance.go2settings();

            }
        });

        loginNameView = (TextView)header.findViewById(R.id.login_name);

        return ll;
    }



    BroadcastReceiver playlistUpdatedReceiver = new PlaylistUpdatedReceiver(this);

    class PlaylistUpdatedReceiver extends BroadcastReceiver {
        NavigationDrawerFragment parent;

        PlaylistUpdatedReceiver(NavigationDrawerFragment parent){
            this.parent = parent;
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            parent.populateDrawerItems();
        }
    }

    BroadcastReceiver loginStateReceiver = new LoginStateReceiver(this);

    BroadcastReceiver playlistPlayedReceiver = new ChannelCheckReceiver(this);

    // Callback received when a fragments has been attached to its
    // activity and will now be interacting with it. Fragments aren't
    // always tied to an activity (e.g., to run a background operation).
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The activity must implement both ItemFilter and LoginListener; a failed cast to
            // either is rethrown with the same message.
            callbacks = (ItemFilter) activity;
            loginListener = (LoginListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }

    }

    // Default callback from the system when the fragment lifecycle
    // is changing.
    @Override
    public final void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    // Callback from the system to tell the fragment to create
    // out menu items.
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The global menu and title are set only while the drawer is open; before setUp,
        // drawerLayout is null and nothing is added.
        if (drawerLayout != null && isDrawerOpen()) {
            inflater.inflate(R.menu.global, menu);

            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        }
        super.onCreateOptionsMenu(menu,inflater);
    }

    // Callback from the system to tell the fragment to handle
    // interaction with particular menu items.
    // The home button toggles the drawer at gravity START.
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (drawerToggle != null) {
            ActionBarDrawerToggle toggle = drawerToggle;
            // Home is handled here only while the toggle's indicator is enabled. It closes a
            // visible START drawer or opens a hidden one, and it counts as handled either way.
            if (item != null && item.getItemId() == android.R.id.home && toggle.mDrawerIndicatorEnabled) {
                View drawer = toggle.mDrawerLayout.findDrawerWithGravity(Gravity.START);
                if (drawer != null) {
                    handled = DrawerLayout.isDrawerVisible(drawer);
                }
                if (handled) {
                    DrawerLayout layout = toggle.mDrawerLayout;
                    View startDrawer = layout.findDrawerWithGravity(Gravity.START);
                    if (startDrawer == null) {
                        // Unreachable in practice, because the drawer was just found with the same
                        // gravity; it mirrors the layout's own lookup error.
                        throw new IllegalArgumentException("No drawer view found with gravity "
                                + DrawerLayout.gravityToString(Gravity.START));
                    }
                    layout.closeDrawer(startDrawer);
                } else {
                    DrawerLayout layout = toggle.mDrawerLayout;
                    View startDrawer = layout.findDrawerWithGravity(Gravity.START);
                    if (startDrawer == null) {
                        throw new IllegalArgumentException("No drawer view found with gravity "
                                + DrawerLayout.gravityToString(Gravity.START));
                    }
                    layout.openDrawer(startDrawer);
                }
                handled = true;
            }
            // Other items, and home while the indicator is off, go to the default handler. When
            // drawerToggle is still null, the method returns false without calling it.
            if (!handled) {
                handled = super.onOptionsItemSelected(item);
            }
        }
        return handled;
    }

    // Handles a selected context menu item of a playlist entry.
    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        boolean res = false;
        // Context-menu selections reach every fragment, so only the fragment recorded as
        // currentFragment in onCreateContextMenu acts on them.
        if(MainActivity.instance.currentFragment == this) {
            AdapterContextMenuInfo aMenuInfo = (AdapterContextMenuInfo) item.getMenuInfo();
            int pos = aMenuInfo.position;
            // The header never gets a menu, so position is at least 1 here and index position - 1
            // is valid.
            ListParams data = drawerItems.get(aMenuInfo.position - 1);
            if (data.hasPosition) {
                PlaylistMenus.onPlaylistMenuItem(item, data.query);
            }
            res = super.onContextItemSelected(item);
        }
        return res;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        // Claims the upcoming context-menu selection for this fragment, even when the press is on
        // the header and no menu is added.
        MainActivity.instance.currentFragment = this;
        AdapterContextMenuInfo aInfo = (AdapterContextMenuInfo) menuInfo;
        int pos = aInfo.position;
        // Position 0 is the header and has no matching drawerItems entry.
        if (pos == 0) return; // the header: no menu
        ListParams data = drawerItems.get(aInfo.position - 1);
        if (data.hasPosition) {
            PlaylistMenus.addPlaylistMenu(menu);
        }
    }

    // Wires the drawer layout and the toggle of the action bar's home button to this drawer.
    public final void setUp(int fragmentId, DrawerLayout layout) {
        // fragmentId identifies the drawer's container in the activity layout; closeDrawer and
        // isDrawerOpen act on that view.
        drawerView = getActivity().findViewById(fragmentId);
        drawerLayout = layout;
        drawerToggle = new DrawerToggleListener(this, getActivity(), layout);
        drawerListener = drawerToggle;
        layout.setDrawerListener(drawerListener);
        // On the first launch without saved state, the drawer opens once to show it exists, and
        // the learned flag is written synchronously with commit.
        if (!drawerLearned && !hasSavedState) {
            layout.openDrawer(drawerView);
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean(KEY_LEARNED_NAVIGATION_DRAWER, true).commit();
        }
        // Posted to the layout's queue, so it runs after setUp returns.
        layout.post(new RefreshDrawerListTask(this));
    }

    // Is the navigation drawer open?
    public final boolean isDrawerOpen() {
        // Returns false before setUp, because drawerLayout is null until then.
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    public final void closeDrawer () {
        // Requires setUp first, since drawerLayout and drawerView are null until it runs.
        drawerLayout.closeDrawer(drawerView);
    }

    final ActionBar getSupportActionBar() {
        return
                ((ActionBarActivity) getActivity()).getSupportActionBar();
    }


    public final void setDrawerIndicatorEnabled(boolean b) {
        ActionBarDrawerToggle actionBarDrawerToggle = drawerToggle;
        // Does nothing when the state is unchanged. Enabling shows the slider with the close
        // description if the START drawer is open, or the open description if not. Disabling shows
        // the theme's up image with no description.
        if(b != actionBarDrawerToggle.mDrawerIndicatorEnabled){
            if(b){
                actionBarDrawerToggle.setActionBarUpIndicator(actionBarDrawerToggle.mSlider, actionBarDrawerToggle.mDrawerLayout.isDrawerOpen(Gravity.START)
                        ? actionBarDrawerToggle.mCloseDrawerContentDescRes : actionBarDrawerToggle.mOpenDrawerContentDescRes);
            }else{
                actionBarDrawerToggle.setActionBarUpIndicator(actionBarDrawerToggle.mThemeImage, 0);
            }
            actionBarDrawerToggle.mDrawerIndicatorEnabled = b;
        }
    }


    // Populate or re-populate the menu items
    final void populateDrawerItems () {
        // The order here fixes the indices that onItemClick passes to selectItem. Logged out with
        // three local playlists, the indices are 0 search, 1 current playlist, 2 account header, 3
        // playlists header, 4 to 6 the playlists and 7 tutorial.
        drawerItems.clear();

        drawerItems.add(new ListParams("DRAWER_MENU_SEARCH_ID",getString(R.string.search)));
        drawerItems.add(new ListParams("DRAWER_MENU_CURRENT_PLAYLIST_ID",getString(R.string.currentplaylist)));

        // The account header is always added and receives !myAccountOn as its fourth argument. Its
        // eight entries are added only when logged in and the MyAccountHidden preference is not
        // set.
        boolean myAccountOn = loggedIn && (! Prefs.getBoolean2("MyAccountHidden"));
        drawerItems.add(new ListParams("DRAWER_MENU_MY_ACCOUNT_ID", getString(R.string.yt_myaccount), true, !myAccountOn));
        if(myAccountOn){
            drawerItems.add(new ListParams("DRAWER_MENU_MY_ACCOUNT_PLAYLIST_ID",getString(R.string.yt_playlists), (byte) 0));
            drawerItems.add(new ListParams("DRAWER_MENU_MY_ACCOUNT_SUBSCRIPTION_ID",getString(R.string.yt_subscriptions), (byte) 0));
            drawerItems.add(new ListParams("DRAWER_MENU_MY_ACCOUNT_FAVORITE_ID",getString(R.string.yt_favorites), (byte) 0));
            drawerItems.add(new ListParams("DRAWER_MENU_MY_ACCOUNT_LIKE_ID",getString(R.string.yt_likes), (byte) 0));
            drawerItems.add(new ListParams("DRAWER_MENU_MY_ACCOUNT_UPLOAD_ID",getString(R.string.yt_uploads), (byte) 0));
            drawerItems.add(new ListParams("DRAWER_MENU_MY_ACCOUNT_WATCH_LATER_ID",getString(R.string.yt_watchlater), (byte) 0));
            drawerItems.add(new ListParams("DRAWER_MENU_MY_ACCOUNT_WATCH_HISTORY_ID",getString(R.string.yt_watchhistory), (byte) 0));
            drawerItems.add(new ListParams("DRAWER_MENU_MY_ACCOUNT_NEW_SUBSCRIPTION_ID",getString(R.string.yt_newsubscriptionvideos), (byte) 0));
        }

        drawerItems.add(new ListParams("DRAWER_MENU_PLAYLIST_ID",getString(R.string.playlists), true, Prefs.getBoolean2("LocalPlaylistHidden")));
        if(!Prefs.getBoolean2("LocalPlaylistHidden")){
            // With no current playlist the name is empty, so no entry gets fetched set. Otherwise,
            // the entry whose name equals the current playlist's name is marked.
            String currentPlaylistName = (AppGlobals.currentPlaylist == null) ? "" : AppGlobals.currentPlaylist.getName();
            for (String item : playlistManager.playlistNames) {
                int nrVideos = playlistManager.getCount(item);

                ListParams params = new ListParams(item,item, nrVideos);
                if(currentPlaylistName.equals(item)){
                    params.fetched = true;
                }
                drawerItems.add(params);
            }
        }

        drawerItems.add(new ListParams("DRAWER_MENU_TUTORIAL_ID",getString(R.string.tutorial)));

        drawerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ActionBarDrawerToggle toggle = drawerToggle;
        // Reloads the theme up image and drawer image from resources, which can differ after a
        // configuration change, then syncs the toggle's indicator.
        toggle.mThemeImage = toggle.getThemeUpIndicator();
        toggle.mDrawerImage = toggle.mActivity.getResources().getDrawable(toggle.mDrawerImageResource);
        toggle.syncState();
    }


    public final void showLogoutDialog (){

        String logoutFrom = String.format(getString(R.string.logout_from), MainActivity.getCredential().getSelectedAccountName());
        new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.dialog_alert)
                .setTitle("FoxTube")
                .setMessage(logoutFrom)
                .setPositiveButton(getString(R.string.logout_btn), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        loggedIn = false;
                        MainActivity.getCredential().setSelectedAccountName("");
                        populateDrawerItems();
                        // The checked state is cleared and set again at the same list position.
                        // Logout removes the eight account entries, so position 5, which was an
                        // account entry, now points at a later item.
                        int selected = drawerList.getCheckedItemPosition();
                        drawerList.setItemChecked(selected, false);
                        drawerList.setItemChecked(selected, true);
                        MainActivity.setLoggedIn(false,false);
                    }

                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();

    }

    @Override
    public final void onPlaylistRemoved() {
        // Posted through drawerList, so onCreateView must have created it; the rebuild runs later
        // from the list's queue.
        drawerList.post(new Runnable(){

            @Override
            public void run() {
                populateDrawerItems();
            }
        });
    }

    @Override
    public final void onItemAdded() {
        // Same posted rebuild as onPlaylistRemoved, so a new playlist appears with its count.
        drawerList.post(new Runnable(){

            @Override
            public void run() {
                populateDrawerItems();
            }
        });
    }

}
