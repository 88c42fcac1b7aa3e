/*
 * Shows the signed-in user's playlists sorted by title, and lets the user create, rename, delete
 * and page through them. A YouTubeFetchTask of type MY_PLAYLIST loads each page with this fragment
 * as its listener. Results arrive through onItemsLoaded, which posts PlaylistsLoadedTask to
 * append, sort and redraw. The fetchTask field is replaced on every reload and page request, and
 * the create, rename and delete listeners pass the current task to their worker tasks. When a
 * completion reports a rename, delete or add type, the list is reloaded from scratch.
 */
package com.soldenix.android.foxtube;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.soldenix.android.foxtube.adapter.PlaylistAdapter;
import com.soldenix.android.foxtube.backend.FoxListView;
import com.soldenix.android.foxtube.backend.PlaylistListener;
import com.soldenix.android.foxtube.model.MediaItem;
import com.soldenix.android.foxtube.youtube.TaskCallback;
import com.soldenix.android.foxtube.youtube.TaskType;
import com.soldenix.android.foxtube.youtube.YouTubeFetchTask;
import com.soldenix.android.foxtubefree.R;

import java.util.ArrayList;
import java.util.Comparator;

public final class PlaylistFragment extends Fragment implements PlaylistListener, TaskCallback {
    /**
     * Shared ordering used by PlaylistsLoadedTask; it compares titles ignoring case.
     */
    public static final Comparator<MediaItem> TITLE_COMPARATOR = new TitleComparator();
    ProgressBar progressBar;
    /**
     * This is read when the fragment is constructed, so MainActivity.instance must already be set
     * by then.
     */
    Context context = MainActivity.instance;
    PlaylistAdapter adapter;

    FoxListView listView;
    /**
     * Backing list handed to the adapter; it is cleared, appended and sorted in place and never
     * reassigned after construction.
     */
    ArrayList<MediaItem> playlists;
    /**
     * This first instance is not executed here; reload swaps in a fresh one before loading.
     */
    YouTubeFetchTask fetchTask = new YouTubeFetchTask(context, null, TaskType.MY_PLAYLIST);

    public PlaylistFragment() {
        fetchTask.setListener(this);
        this.playlists = new ArrayList<MediaItem>();
        setHasOptionsMenu(true);
    }

    /**
     * Clears the list first so a reload shows no duplicates, then starts a new task without
     * setting nextPageToken, unlike onReadMore.
     */
    final void reload() {
        playlists.clear();
        fetchTask = new YouTubeFetchTask(context, null, TaskType.MY_PLAYLIST);
        fetchTask.setListener(this);
        fetchTask.execute(new String[0]);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_playlist, container, false);
        progressBar = ((ProgressBar) v.findViewById(R.id.progress));
        adapter = new PlaylistAdapter(context, playlists);

        listView = ((FoxListView) v.findViewById(R.id.listView));
        listView.setAdapter(adapter);
        listView.setOnReadMoreListener(this);
        listView.setOnItemClickListener(new PlaylistItemClickListener(this));
        listView.setOnCreateContextMenuListener(this);

        // Each time the view is created, the list is fetched again from scratch.
        reload();

        return v;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item id 1000 is matched in onOptionsItemSelected to open the new-playlist dialog.
        menu.add(0, 1000, 0, "Add playlist");
        // These items come from the host's menu, so that menu must be inflated before this runs.
        menu.findItem(R.id.action_search_btn).setVisible(false);
        menu.findItem(R.id.action_searchhistory).setVisible(false);
    }

    @Override
    public final void onReadMore(ListView lv) {
        // Scroll-end events are ignored while a fetch is running, so the same page is not
        // requested twice.
        if (!fetchTask.loading) {
            if (fetchTask.hasMorePages()) {
                // The token is carried from the finished task into a fresh one, which fetches the
                // following page and appends it through onItemsLoaded. Toast duration 0 is
                // LENGTH_SHORT.
                String nextPageToken = fetchTask.nextPageToken;
                fetchTask = new YouTubeFetchTask(context, null, TaskType.MY_PLAYLIST);
                fetchTask.nextPageToken = nextPageToken;
                fetchTask.setListener(this);
                fetchTask.execute(new String[0]);
            } else {
                Toast.makeText(getActivity(), "No More Results", 0).show();
            }
        }
    }

    @Override
    public final void onTaskComplete(TaskType type) {
        // Every completion hides the spinner and clears the list's loading state; changes to the
        // playlists trigger a full reload.
        progressBar.post(new HideProgressTask(this));
        listView.setIsLoading(false);
        if (type == TaskType.RENAME_MY_PLAYLIST || type == TaskType.DELETE_MY_PLAYLIST
                || type == TaskType.ADD_MY_PLAYLIST) {
            reload();
        }
        // Stores the playlists list object under a fixed key; after a reload this happens while
        // the list is still empty.
        fetchTask.cache.put("MY_PLAYLIST_CACHE_KEY", playlists);
    }

    @Override
    public final void onItemUpdated(TaskType type, MediaItem mi) {
        // Matches by id and updates only the first match in place, then redraws on the list's
        // thread.
        for (MediaItem item : playlists) {
            if (item.id.equals(mi.id)) {
                item.copyFrom(mi);
                break;
            }
        }
        listView.post(new RefreshAdapterTask(this));
    }

    @Override
    public final void onItemsLoaded(TaskType type, final ArrayList<MediaItem> list) {
        // The append, sort and redraw are posted together so they run on the list view's thread.
        listView.post(new PlaylistsLoadedTask(this, list));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1000) {
            // The rename layout is reused for creation; CreatePlaylistClickListener reads its
            // EditText.
            LinearLayout layout = (LinearLayout) View.inflate(getActivity(), R.layout.dialog_rename, null);
            new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.newplaylist)).setView(layout)
                    .setPositiveButton(getString(R.string.ok), new CreatePlaylistClickListener(this, layout))
                    .setNegativeButton(getString(R.string.cancel), new CreateCancelListener(this)).show();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        // Context-menu clicks are offered to each fragment; onCreateContextMenu records this
        // fragment as current, so clicks on menus built elsewhere are declined here.
        if (MainActivity.instance.currentFragment != this)
            return false;

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        final int position = info.position;
        if (item.getItemId() == 2001) {
            LinearLayout layout = (LinearLayout) View.inflate(getActivity(), R.layout.dialog_rename, null);
            // This holds the playlist id, which RenamePlaylistClickListener receives as
            // originalName.
            String playlistName = ((MediaItem) playlists.get(position)).id;
            ((EditText) layout.findViewById(R.id.dialog_newPlaylistName)).setText(((MediaItem) playlists.get(position)).title);
            new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.rename_playlist)).setView(layout)
                    .setPositiveButton(getString(R.string.ok), new RenamePlaylistClickListener(this, layout, playlistName))
                    .setNegativeButton(getString(R.string.cancel), new RenameCancelListener(this)).show();
            return true;
        }
        if (item.getItemId() == 2002) {
            // The title fills the confirmation text; the position is kept so
            // DeletePlaylistClickListener can look up the id when Delete is pressed.
            String msg = String.format(getString(R.string.delete_playlist_youtube_q),
                    ((MediaItem) playlists.get(position)).title);
            new AlertDialog.Builder(getActivity()).setIcon(R.drawable.dialog_alert).setTitle("FoxTube").setMessage(msg)
                    .setPositiveButton(getString(R.string.delete), new DeletePlaylistClickListener(this, position))
                    .setNegativeButton(getString(R.string.cancel), null).show();
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume shows home-as-up with the title and rebuilds the menu, so the add item and
        // the hidden search items apply again.
        MainActivity.instance.getSupportActionBar().setDisplayOptions(
                ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        getActivity().invalidateOptionsMenu();
        getActivity().setTitle(getString(R.string.yt_playlists));
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onLoadStarted() {
        // Called when a fetch starts; showing the bar is posted to it, like the hide in
        // onTaskComplete.
        progressBar.post(new ShowProgressTask(this));
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Marks this fragment as the owner of the menu being built, which onContextItemSelected
        // checks.
        MainActivity.instance.currentFragment = this;
        // Ids 2001 and 2002 select rename and delete in onContextItemSelected.
        menu.add(0, 2001, 0, "Rename Playlist");
        menu.add(0, 2002, 0, "Delete Playlist");
    }

}
