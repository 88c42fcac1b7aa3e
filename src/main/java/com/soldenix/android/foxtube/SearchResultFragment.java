/*
 * Runs the search screen: a query goes through submitQuery, which resolves a target playlist and
 * calls switchPage to clear the old results, drop the fetch tasks and start a YouTubeFetchTask for
 * the active tab (video, playlist or channel). Tasks report back through onLoadStarted,
 * onItemsLoaded, onItemUpdated and onTaskComplete, and most UI work is posted to the UI thread
 * through MainActivity.instance. When a list scrolls to its end, onReadMore replaces that tab's
 * task with one that carries the previous task's nextPageToken. A keyword page shares the screen
 * with the results and shows either search history or suggestions, and pageMode records which page
 * is visible. Three broadcast receivers are registered in onCreate and unregistered in onDestroy,
 * and the query and tab survive recreation through the saved state.
 */
package com.soldenix.android.foxtube;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.soldenix.android.foxtube.adapter.ChannelAdapter;
import com.soldenix.android.foxtube.adapter.PlaylistAdapter;
import com.soldenix.android.foxtube.adapter.PlaylistVideoAdapter;
import com.soldenix.android.foxtube.backend.FoxListView;
import com.soldenix.android.foxtube.backend.PlaylistListener;
import com.soldenix.android.foxtube.backend.VideoCache;
import com.soldenix.android.foxtube.data.PlaylistManager;
import com.soldenix.android.foxtube.data.SearchHistory;
import com.soldenix.android.foxtube.cache.VideoSnapshot;
import com.soldenix.android.foxtube.model.MediaItem;
import com.soldenix.android.foxtube.model.VideoItem;
import com.soldenix.android.foxtube.ui.AppUtils;
import com.soldenix.android.foxtube.ui.PlaylistMenus;
import com.soldenix.android.foxtube.ui.Broadcasts;
import com.soldenix.android.foxtube.ui.Prefs;
import com.soldenix.android.foxtube.youtube.TaskCallback;
import com.soldenix.android.foxtube.youtube.SearchOrder;
import com.soldenix.android.foxtube.youtube.TaskType;
import com.soldenix.android.foxtube.youtube.YouTubeFetchTask;
import com.soldenix.android.foxtubefree.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Receives paging requests from the three result lists through onReadMore, and progress and result
 * callbacks from the fetch tasks.
 */
public final class SearchResultFragment extends Fragment implements PlaylistListener, TaskCallback {

    /**
     * Without this call the framework would not invoke onCreateOptionsMenu or
     * onPrepareOptionsMenu, so the sort items and the search bar would never appear.
     */
    public SearchResultFragment() {
        setHasOptionsMenu(true);
    }

    /**
     * Holds the order of the last video task that was started. startVideoSearch compares it with
     * resultOrder to detect a new sort choice; both start as RELEVANCE, so the first search clears
     * nothing.
     */
    SearchOrder lastResultOrder = SearchOrder.RELEVANCE;
	/**
	 * Holds the active tab. It chooses which search switchPage starts, which list is visible,
	 * whether sort items are added, and which tab is highlighted; it is restored from the
	 * "viewMode" int.
	 */
	ResultViewMode viewMode = ResultViewMode.VIDEO;

    /**
     * onResume consumes it once: it is added to the history, submitted, shown as the title and
     * then reset to null.
     */
    String pendingKeyword = null;

    // Suggestion
    Thread suggestionThread = null;
    /**
     * loadSuggestions sets this to false and stores the newest query in pendingSuggestionQuery
     * whenever a suggestion thread is still referenced.
     */
    boolean suggestionFetchActive = true;
    String pendingSuggestionQuery = null;

    /**
     * The three receivers are registered on the activity in onCreate and unregistered in
     * onDestroy, using these same objects.
     */
    BroadcastReceiver downloadProgressReceiver = new DownloadProgressReceiver(this);
    BroadcastReceiver playedStateReceiver = new PlayedStateReceiver2(this);
    BroadcastReceiver refreshReceiver = new DownloadStateReceiver(this);

    /**
     * A null value means no search has run yet; onResume uses this to decide whether to open the
     * history page.
     */
    String searchQuery; // current search keyword
    /**
     * Set only by setTargetPlaylist. When it is non-null, addToTargetPlaylist adds videos to this
     * playlist, and the save-as-playlist dialog is prefilled with it.
     */
    public String targetPlaylist = null;
    ProgressBar progressBar; // spinner for loading

    Button videoTabButton;
    Button playlistTabButton;
    Button channelTabButton;

    // Keyword Page
    LinearLayout keywordLayout; // contains suggestion and search history
    ListView keywordList;       // for search history and suggestion
    ArrayAdapter<String> historyAdapter;

    /**
     * Backs the keyword list in suggestion mode. History mode uses searchHistory.getEntries()
     * instead.
     */
    ArrayList<String> historyKeywords = new ArrayList<String>();

    LinearLayout resultLayout; // contains results from youtube
    PlaylistVideoAdapter videoAdapter;
    /**
     * The adapters are built over these same lists, so switchPage clearing them or the runnables
     * adding to them changes what the lists show once the adapter is notified.
     */
    ArrayList<MediaItem> videoResults = new ArrayList<MediaItem>();
    FoxListView videoList;

    PlaylistAdapter playlistAdapter;
    ArrayList<MediaItem> playlistResults = new ArrayList<MediaItem>();
    FoxListView playlistList;

    ChannelAdapter channelAdapter;
    ArrayList<MediaItem> channelResults = new ArrayList<MediaItem>();
    FoxListView channelList;

    /**
     * Holds the order picked from the options menu. It stays different from lastResultOrder until
     * the next startVideoSearch applies it.
     */
    SearchOrder resultOrder = SearchOrder.RELEVANCE;

    // Tasks
    YouTubeFetchTask videoTask;
    YouTubeFetchTask playlistTask;
    YouTubeFetchTask channelTask;

    SearchHistory searchHistory = SearchHistory.getInstance();
    PlaylistManager playlistManager = PlaylistManager.getInstance();

    /**
     * Set at the end of switchPage. It is compared there to decide whether the keyword adapter
     * must be rebuilt, and showSearchHistory uses it to toggle.
     */
    SearchSource pageMode = SearchSource.RESULT;
    private SearchView searchView;

    /**
     * With a target playlist, the video is added through PlaylistManager, and the row is marked,
     * listeners are notified and the playlist page is updated only when the returned index is zero
     * or more. Without a target, a snapshot is saved, and on success localPath receives the
     * current day formatted as yyyy-MM-dd and the row is marked.
     */
    static void addToTargetPlaylist(SearchResultFragment fragment, int position) {
        VideoItem video = (VideoItem) fragment.videoAdapter.getItemAt(position);
        VideoSnapshot request = new VideoSnapshot(video);
        if (fragment.targetPlaylist != null) {
            LocalPlaylistFragment page = LocalPlaylistFragment.newInstance(fragment.targetPlaylist);
            int index = PlaylistManager.getInstance().addItem(fragment.targetPlaylist, video);
            page.refresh();
            if (index >= 0) {
                fragment.videoAdapter.setSelectedPosition(position);
                Broadcasts.sendPlaylistUpdated();
                page.updateAt(index, true);
                fragment.videoAdapter.refresh();
            }
        } else {
            if (AppGlobals.saveSnapshot(request, null, true)) {
                Date date = new Date();
                video.localPath = new SimpleDateFormat("yyyy-MM-dd").format(date);
                fragment.videoAdapter.setSelectedPosition(position);
            }
        }
    }

    /**
     * Shown when the chosen name is already taken. The name field is filled but locked, and the
     * same layout is handed to the Overwrite and Append listeners so they can read the name.
     */
    static void showPlaylistExistsDialog(SearchResultFragment fragment, String name) {
        LinearLayout layout = (LinearLayout) View.inflate(fragment.getActivity(), R.layout.dialog_rename, null);

        EditText npName = (EditText) layout.findViewById(R.id.dialog_newPlaylistName);
        npName.setText(name);
        npName.setEnabled(false);

        TextView description = (TextView) layout.findViewById(R.id.dialog_newPlaylist_description);
        description.setText("Playlist already exists!");
        description.setTextColor(-65536);

        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(fragment.getString(R.string.save_as_playlist_menu))
                .setView(layout)
                .setPositiveButton("Overwrite", new PlaylistNameForcedListener(fragment, layout))
                .setNeutralButton("Append", new PlaylistNameConfirmListener(fragment, layout))
                .setNegativeButton(fragment.getString(R.string.cancel), new CancelClickListener(fragment))
                .show();
    }

    /**
     * With overwrite true, the playlist is deleted first, so it ends up holding exactly the
     * current video results in list order. Otherwise the results are appended. Each entry is cast
     * to VideoItem, and a null overwrite throws on unboxing.
     */
    static void saveResultsAsPlaylist(SearchResultFragment fragment, String name, Boolean overwrite) {
        PlaylistManager manager = PlaylistManager.getInstance();
        if (overwrite) {
            manager.deletePlaylist(name);
        }
        for (MediaItem item : fragment.videoResults) {
            manager.addItem(name, (VideoItem) item);
        }
        Broadcasts.sendPlaylistUpdated();
    }

    /**
     * Invalidating the menu makes onPrepareOptionsMenu re-check the chosen item. Because
     * resultOrder now differs from lastResultOrder, startVideoSearch refetches even though a task
     * exists; picking the order already in use does nothing.
     */
    private void applyResultOrder(SearchOrder order) {
        resultOrder = order;
        getActivity().invalidateOptionsMenu();
        startVideoSearch();
    }

    // Shows only the result list with the given view id
    static void showListView(SearchResultFragment fragment, int listViewId) {
        ((ListView) fragment.getView().findViewById(R.id.videoListView))
                .setVisibility(listViewId == R.id.videoListView ? 0 : 4);
        ((ListView) fragment.getView().findViewById(R.id.playlistListView))
                .setVisibility(listViewId == R.id.playlistListView ? 0 : 4);
        ((ListView) fragment.getView().findViewById(R.id.channelListView))
                .setVisibility(listViewId != R.id.channelListView ? 4 : 0);
    }

    /**
     * A null result clears the target. A new non-null name is stored and announced with a toast,
     * and the same name again is kept silently: resolving "A" twice shows the toast only once. The
     * adapter always receives the current target.
     */
    private void setTargetPlaylist(String q) {
        String pl = PlaylistResolver.resolveTargetPlaylist(q);
        if (pl == null) targetPlaylist = null;

        if (pl != null && !pl.equals(targetPlaylist)) {
            targetPlaylist = pl;
            Toast toast = Toast.makeText(getActivity(), getString(R.string.target_playlist_colon) + targetPlaylist, 0);
            toast.setGravity(48, 0, 100);
            toast.show();
        }

        if (videoAdapter != null) {
            videoAdapter.setPlaylist(targetPlaylist);
            videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Works as a toggle. From the history page it shows the existing results again without calling
     * switchPage, so nothing is cleared or refetched; from any other page it opens history.
     */
    private void showSearchHistory() {
        if (pageMode == SearchSource.HISTORY) {
            keywordLayout.setVisibility(4);
            resultLayout.setVisibility(0);
            pageMode = SearchSource.RESULT;
        } else {
            switchPage(SearchSource.HISTORY, null);
        }
    }

    /**
     * A fetch starts only when no task exists or the order changed. For example, with a RELEVANCE
     * task already loaded and DATE chosen, the old rows are cleared and the list scrolls back to
     * the top, so the new order's pages are not appended to the old ones.
     */
    final void startVideoSearch() {
        if (videoTask == null || resultOrder != lastResultOrder) {
            if (resultOrder != lastResultOrder) {
                videoResults.clear();
                videoList.setSelectionAfterHeaderView();
            }

            // Recorded before the task starts, so a repeat call with the same order and a live
            // task does nothing.
            lastResultOrder = resultOrder;

            videoTask = new YouTubeFetchTask(getActivity(), searchQuery, TaskType.VIDEO);
            videoTask.order = resultOrder;
            videoTask.setListener(this);
            // The query is passed in the constructor, so execute gets an empty argument array.
            videoTask.execute(new String[0]);
        }
    }

    /**
     * The playlist search has no sort order. It runs at most once per query until switchPage nulls
     * the task; later pages go through onReadMore.
     */
    final void startPlaylistSearch() {
        if (playlistTask == null) {
            playlistTask = new YouTubeFetchTask(getActivity(), searchQuery, TaskType.PLAYLIST);
            playlistTask.setListener(this);
            playlistTask.execute(new String[0]);
        }
    }

    final void startChannelSearch() {
        if (channelTask == null) {
            channelTask = new YouTubeFetchTask(getActivity(), searchQuery, TaskType.CHANNEL);
            channelTask.setListener(this);
            channelTask.execute(new String[0]);
        }
    }

    /**
     * Exactly one tab receives the selected background, matching viewMode. Any other mode value
     * leaves the backgrounds unchanged.
     */
    final void updateTabHighlight() {
        if (viewMode == ResultViewMode.VIDEO) {
            videoTabButton.setBackgroundResource(R.drawable.abc_tab_selected_holo);
            playlistTabButton.setBackgroundResource(R.drawable.abc_ab_transparent_light_holo);
            channelTabButton.setBackgroundResource(R.drawable.abc_ab_transparent_light_holo);
        } else if (viewMode == ResultViewMode.PLAYLIST) {
            videoTabButton.setBackgroundResource(R.drawable.abc_ab_transparent_light_holo);
            playlistTabButton.setBackgroundResource(R.drawable.abc_tab_selected_holo);
            channelTabButton.setBackgroundResource(R.drawable.abc_ab_transparent_light_holo);
        } else if (viewMode == ResultViewMode.CHANNEL) {
            videoTabButton.setBackgroundResource(R.drawable.abc_ab_transparent_light_holo);
            playlistTabButton.setBackgroundResource(R.drawable.abc_ab_transparent_light_holo);
            channelTabButton.setBackgroundResource(R.drawable.abc_tab_selected_holo);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Each list is wired with its adapter, its item listener, the fragment as the read-more
        // listener, and a visibility taken from viewMode (0 is View.VISIBLE, 4 is View.INVISIBLE).
        // The result ArrayLists are fields, so their rows survive the view being recreated.
        View view = layoutInflater.inflate(R.layout.fragment_search_result, viewGroup, false);

        progressBar = (ProgressBar) view.findViewById(R.id.progress);

        videoTabButton = (Button) view.findViewById(R.id.btn_video);
        playlistTabButton = (Button) view.findViewById(R.id.btn_playlist);
        channelTabButton = (Button) view.findViewById(R.id.btn_channel);

        videoTabButton.setOnClickListener(videoTabClickListener);
        playlistTabButton.setOnClickListener(playlistTabClickListener);
        channelTabButton.setOnClickListener(channelTabClickListener);

        keywordLayout = (LinearLayout) view.findViewById(R.id.search_keywordlist_layout);
        resultLayout = (LinearLayout) view.findViewById(R.id.search_result_layout);

        videoAdapter = new PlaylistVideoAdapter(getActivity(), videoResults);
        videoAdapter.itemListener = new SearchResultListener(this);
        videoList = (FoxListView) view.findViewById(R.id.videoListView);
        videoList.setOnReadMoreListener(this);
        videoList.setAdapter(videoAdapter);
        videoList.setVisibility(viewMode == ResultViewMode.VIDEO ? 0 : 4);
        // Only the video list registers for context menus, so menu positions in the context
        // callbacks always index videoResults.
        videoList.setOnCreateContextMenuListener(this);
        videoList.setOnItemClickListener(new ListItemClickListener(this));
        videoList.requestLayout();

        playlistAdapter = new PlaylistAdapter(getActivity(), playlistResults);
        playlistAdapter.itemListener = new PlaylistResultListener(this);
        playlistList = (FoxListView) view.findViewById(R.id.playlistListView);
        playlistList.setOnReadMoreListener(this);
        playlistList.setAdapter(playlistAdapter);
        playlistList.setVisibility(viewMode == ResultViewMode.PLAYLIST ? 0 : 4);
        playlistList.setOnItemClickListener(new PlaylistResultClickListener(this));
        playlistList.requestLayout();

        channelAdapter = new ChannelAdapter(getActivity(), channelResults);
        channelAdapter.itemListener = new ChannelResultListener(this);
        channelList = (FoxListView) view.findViewById(R.id.channelListView);
        channelList.setOnReadMoreListener(this);
        channelList.setAdapter(channelAdapter);
        channelList.setVisibility(viewMode == ResultViewMode.CHANNEL ? 0 : 4);
        channelList.setOnItemClickListener(new ChannelItemClickListener(this));
        channelList.requestLayout();

        // Its adapter and click listener are set later, by switchPage, depending on whether
        // history or suggestions are shown.
        keywordList = (ListView) view.findViewById(R.id.keywordListView);
        return view;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // Items 1000–1003 exist only when onCreateOptionsMenu added them in video mode, and the
        // same guard keeps findItem from returning null here. Exactly one item is checked, the one
        // matching resultOrder.
        super.onPrepareOptionsMenu(menu);
        new StringBuilder().append("viewMode=").append(viewMode);

        if (viewMode == ResultViewMode.VIDEO) {
            new StringBuilder().append("currentResultOrder=").append(resultOrder);
            menu.findItem(1000).setChecked(resultOrder == SearchOrder.RELEVANCE);
            menu.findItem(1001).setChecked(resultOrder == SearchOrder.DATE);
            menu.findItem(1002).setChecked(resultOrder == SearchOrder.VIEWCOUNT);
            menu.findItem(1003).setChecked(resultOrder == SearchOrder.RATING);
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        // The generic search button is hidden because this screen supplies its own search bar,
        // while the history item stays visible so it can toggle the keyword page.
        MenuItem item1 = menu.findItem(R.id.action_search_btn);
        MenuItem item2 = menu.findItem(R.id.action_searchhistory);
        item1.setVisible(false);
        item2.setVisible(true);

        // SearchView
        LayoutInflater inflater = (LayoutInflater) MainActivity.instance
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customNav = inflater.inflate(R.layout.searchbar, null); // layout of search bar

        ActionBar ab = MainActivity.instance.getSupportActionBar();
        // The search bar layout replaces the action bar's custom view. onResume sets the same
        // display options again when returning to this screen.
        ab.setCustomView(customNav, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);

        searchView = (SearchView) customNav.findViewById(R.id.search_query);
        searchView.setIconifiedByDefault(false);

        if (searchQuery != null) {
            // Passing false puts the current query back into the box without submitting it again.
            searchView.setQuery(searchQuery, false);
        }

        searchView.setOnQueryTextListener(new SearchQueryListener(this));

        // The ids 1000–1004 tie these items to onPrepareOptionsMenu and onOptionsItemSelected:
        // 1000–1003 are the four sort orders and 1004 saves the results as a playlist.
        if (viewMode == ResultViewMode.VIDEO) {
            menu.add(0, 1000, 0, getString(R.string.relevance)).setCheckable(true);
            menu.add(0, 1001, 0, getString(R.string.published)).setCheckable(true);
            menu.add(0, 1002, 0, getString(R.string.viewcount)).setCheckable(true);
            menu.add(0, 1003, 0, getString(R.string.rating)).setCheckable(true);
            menu.add(0, 1004, 0, getString(R.string.save_as_playlist_menu));
        }
    }

    @Override
    public final void onReadMore(ListView list) {
        if (list == videoList) {
            if (!videoTask.loading) {
                if (videoTask.hasMorePages()) {
                    String pageToken = videoTask.nextPageToken;
                    if (!videoTask.loading) {
                        videoTask = new YouTubeFetchTask(getActivity(), searchQuery, TaskType.VIDEO);
                        videoTask.nextPageToken = pageToken;
                        videoTask.order = resultOrder;
                        videoTask.setListener(this);
                        videoTask.execute(new String[0]);
                    }
                } else {
                    Toast.makeText(getActivity(),
                            "No More Results", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (list == playlistList) {
            if (!playlistTask.loading) {
                if (playlistTask.hasMorePages()) {
                    String pageToken = playlistTask.nextPageToken;
                    if (!playlistTask.loading) {
                        playlistTask = new YouTubeFetchTask(getActivity(), searchQuery, TaskType.PLAYLIST);
                        playlistTask.nextPageToken = pageToken;
                        playlistTask.setListener(this);
                        playlistTask.execute(new String[0]);
                    }
                } else {
                    Toast.makeText(getActivity(),
                            "No More Results", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (list == channelList)
                if (!channelTask.loading) {
                    if (channelTask.hasMorePages()) {
                        String pageToken = channelTask.nextPageToken;
                        if (!channelTask.loading) {
                            channelTask = new YouTubeFetchTask(getActivity(), searchQuery, TaskType.CHANNEL);
                            channelTask.nextPageToken = pageToken;
                            channelTask.setListener(this);
                            channelTask.execute(new String[0]);
                            return;
                        }
                    } else {
                        Toast.makeText(getActivity(),
                                "No More Results", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
        }
    }

    /**
     * showSearchHistory和submitQuery最终提交后都要执行这个函数。
     */
    public final void switchPage(SearchSource page, String q) {
        new StringBuilder().append("================= SWITCH TO ").append(page).append(" ========================");
        // Before onCreateView the layouts are null, so the call does nothing and pageMode is left
        // unchanged.
        if (keywordLayout == null || resultLayout == null) return;

        // The keyword adapter is rebuilt only when the page type changes or no adapter exists.
        // Repeated typing in suggestion mode therefore reuses the same adapter and listener, while
        // history mode reads searchHistory.getEntries().
        if (page == SearchSource.HISTORY || page == SearchSource.SUGGESTION) {
            keywordLayout.setVisibility(0);
            resultLayout.setVisibility(4);

            if (page == SearchSource.HISTORY) {
                if (page != pageMode || historyAdapter == null) {
                    historyAdapter = new ArrayAdapter<String>(getActivity(),
                            android.R.layout.simple_list_item_1, searchHistory.getEntries());
                    keywordList.setAdapter(historyAdapter);
                    keywordList.setOnItemClickListener(new SavedSearchClickListener(this));
                }
            } else {
                // Suggestion
                if (page != pageMode || historyAdapter == null) {
                    historyAdapter = new ArrayAdapter<String>(getActivity(),
                            android.R.layout.simple_list_item_1, historyKeywords);
                    keywordList.setAdapter(historyAdapter);
                    keywordList.setOnItemClickListener(new SuggestionClickListener(this));
                }

                // Suggestions are requested on every call, even when the adapter is reused.
                loadSuggestions(q);
            }
        } else {
            // searchView is null until onCreateOptionsMenu has run. clearFocus closes the keyboard
            // focus, and the query is shown without being submitted again.
            if (searchView != null) {
                searchView.clearFocus();
                searchView.setQuery(q, false);
            }

            keywordLayout.setVisibility(4);
            resultLayout.setVisibility(0);

            // The old query's rows in all three tabs are removed before the new fetch, so results
            // from different queries are never mixed.
            if (searchQuery != null) {
                videoResults.clear();
                playlistResults.clear();
                channelResults.clear();
            }

            searchQuery = q;

            // Clearing all three tasks lets each start method build a fresh task for the new
            // query. The tabs other than the active one start only when their start method is
            // called later.
            videoTask = null;
            playlistTask = null;
            channelTask = null;

            // A null query leaves the result lists empty and starts no fetch.
            if (searchQuery != null) {
                if (viewMode == ResultViewMode.VIDEO) {
                    startVideoSearch();
                } else if (viewMode == ResultViewMode.PLAYLIST) {
                    startPlaylistSearch();
                } else if (viewMode == ResultViewMode.CHANNEL) {
                    startChannelSearch();
                }
            }
        }

        // Recorded last, so that the comparisons above still see the previous page.
        pageMode = page;
    }

    @Override
    public final void onTaskComplete(TaskType type) {
        if (type == TaskType.VIDEO) {
            videoList.setIsLoading(false);
        } else if (type == TaskType.PLAYLIST) {
            playlistList.setIsLoading(false);
        } else if (type == TaskType.CHANNEL) {
            channelList.setIsLoading(false);
        }

        new StringBuilder().append("--------- onCompleted: ").append(type.toString());
        MainActivity.instance.runOnUiThread(new HideProgressRunnable(this));
    }

    /**
     * YouTubeFetchTask完成了进行函数回调
     */
    @Override
    public final void onItemsLoaded(TaskType type, ArrayList<MediaItem> list) {
        // The rows are added inside runnables on the UI thread, because the adapters read these
        // lists from the UI thread.
        if (type == TaskType.VIDEO) {
            MainActivity.instance.runOnUiThread(new AddVideosRunnable(this, list));
        } else if (type == TaskType.PLAYLIST) {
            MainActivity.instance.runOnUiThread(new AddPlaylistsRunnable(this, list));
        } else if (type == TaskType.CHANNEL) {
            MainActivity.instance.runOnUiThread(new AddChannelsRunnable(this, list));
        }
    }

    @Override
    public final void onItemUpdated(TaskType type, MediaItem item) {
        if (type == TaskType.VIDEO) {
            for (MediaItem m: videoResults) {
                if (m.id.equals(item.id)) {
                    m.copyFrom(item);
                    break;
                }
            }
            MainActivity.instance.runOnUiThread(new NotifyVideoAdapterRunnable(this));
        } else if (type == TaskType.PLAYLIST) {
            for (MediaItem m: playlistResults) {
                if (m.id.equals(item.id)) {
                    m.copyFrom(item);
                    break;
                }
            }
            MainActivity.instance.runOnUiThread(new NotifyPlaylistAdapterRunnable(this));
        } else {
            if (type == TaskType.CHANNEL) {
                for (MediaItem m: channelResults) {
                    if (m.id.equals(item.id)) {
                        m.copyFrom(item);
                        break;
                    }
                }
                MainActivity.instance.runOnUiThread(new NotifyChannelAdapterRunnable(this));
            }
        }
    }

    /**
     * 最终提交查询后要进行 具体 搜索 ！
     * 不要忘记要 重置页面 了：)
     */
    public final void submitQuery(String q) {
        // A query starting with "##" is never searched. Only when its hash equals the fixed value
        // and the video cache is enabled is the "ssv" preference set and an alert shown; otherwise
        // nothing happens. q must be non-null.
        if (q.startsWith("##")) {
            if (AppUtils.hash(q).equals("ef9edafc5eb4e5d3d60678ae76bf4a07")
&& VideoCache.isCacheEnabled()) {
                Prefs.putBoolean("ssv", true);
                PlaylistMenus.showAlert("yeah!");
            }
        } else {
            // The target playlist is resolved before the search starts, so the video adapter
            // already knows it when the first rows arrive.
            setTargetPlaylist(q); // alert when target playlist changes
            switchPage(SearchSource.RESULT, q);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Each id branch returns, so the chained ifs behave as an else-if chain, and unknown ids
        // fall through to the superclass.
        new StringBuilder().append("select:").append(item.getItemId());

        if (item.getItemId() == 1000) {
            applyResultOrder(SearchOrder.RELEVANCE);
            return true;
        } if (item.getItemId() == 1001) {
            applyResultOrder(SearchOrder.DATE);
            return true;
        } if (item.getItemId() == 1002) {
            applyResultOrder(SearchOrder.VIEWCOUNT);
            return true;
        } if (item.getItemId() == 1003) {
            applyResultOrder(SearchOrder.RATING);
            return true;
        } if (item.getItemId() == 1004) {
            // The name field is prefilled with targetPlaylist, which can be null, and
            // PlaylistNameCheckListener receives the layout so it can read the name that was
            // typed.
            LinearLayout layout = (LinearLayout) View.inflate(getActivity(), R.layout.dialog_rename, null);

            EditText npName = (EditText) layout.findViewById(R.id.dialog_newPlaylistName);
            npName.setText(targetPlaylist);

            TextView description = (TextView) layout.findViewById(R.id.dialog_newPlaylist_description);
            description.setText("Input playlist name:");

            // Ask the user for the name of the new playlist
            AlertDialog.Builder b = new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.save_as_playlist_menu))
                    .setView(layout)
                    .setPositiveButton(getString(R.string.ok), new PlaylistNameCheckListener(this, layout))
                    .setNegativeButton(getString(R.string.cancel), new DismissClickListener(this));

            b.show();
            return true;
        } else if (item.getItemId() == R.id.action_searchhistory) {
            showSearchHistory();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // When there is no saved state, the fragment's arguments are read with the same
        // "searchKeyword" and "viewMode" keys that onSaveInstanceState writes. The page always
        // starts as RESULT.
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState != null) {
            if (savedInstanceState.getString("searchKeyword") != null) {
                searchQuery = savedInstanceState.getString("searchKeyword");
            }

            viewMode = ResultViewMode.fromId(savedInstanceState.getInt("viewMode", 0));
            pageMode = SearchSource.RESULT;
        }

        // download progress receiver
        IntentFilter progress_filter = new IntentFilter();
        // The receivers are registered on the activity, not the fragment, so onDestroy must
        // unregister these same objects from it.
        progress_filter.addAction("YTDownloadProgressBR");
        getActivity().registerReceiver(downloadProgressReceiver, progress_filter);

        // played state receiver
        IntentFilter played_filter = new IntentFilter();
        played_filter.addAction("YTPlayedStateBR");
        getActivity().registerReceiver(playedStateReceiver, played_filter);

        // refresh item from other page
        IntentFilter refresh_filter = new IntentFilter();
        refresh_filter.addAction("RefreshAllBR");
        getActivity().registerReceiver(refreshReceiver, refresh_filter);
    }

    /**
     * Suggestion function
     */
    final void loadSuggestions(String query) {
        // Only one suggestion thread is started from here at a time. While one is referenced, the
        // newest query is stored and the active flag is lowered instead of starting another
        // thread.
        if (suggestionThread != null) {
            suggestionFetchActive = false;
            pendingSuggestionQuery = query;
        } else {
            pendingSuggestionQuery = null;
            suggestionThread = new Thread(new SuggestionFetchRunnable(this, query));
            suggestionThread.start();
        }
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        // currentFragment is set in onCreateContextMenu, so a selection from a context menu opened
        // by another fragment is rejected here.
        if (MainActivity.instance.currentFragment != this) return false;
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo
= (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The position indexes videoResults directly, because only the video list registers for
        // context menus.
        int position = adapterContextMenuInfo.position;
        PlaylistMenus.onVideoMenuItem(item, (VideoItem) videoResults.get(position),
                null, targetPlaylist);
        return super.onContextItemSelected(item);
    }

    /**
     * 保存页面退出时的信息
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are read back in onCreate, so the query and tab survive recreation. The page
        // mode and the result rows are not saved.
        outState.putString("searchKeyword", searchQuery);
        outState.putInt("viewMode", viewMode.id);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();

        MainActivity.instance.getSupportActionBar().setDisplayOptions(
                ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
        getActivity().invalidateOptionsMenu();

        // With no query and nothing pending, the history is loaded. pageMode is forced to RESULT
        // before showSearchHistory so that its toggle opens the history page instead of closing
        // it. When the history is empty, the title is set from searchQuery, which is null in this
        // branch.
        if (searchQuery == null && pendingKeyword == null) {
            SearchHistory searchHistory = this.searchHistory;
            searchHistory.load();
            boolean emptyHistory = searchHistory.entries.size() <= 0;

            if (emptyHistory) {
                getActivity().setTitle(searchQuery);
            } else {
                pageMode = SearchSource.RESULT;
                showSearchHistory();
                getActivity().setTitle("Search");
            }
        } else {
            getActivity().setTitle(searchQuery);
        }

        // A pending keyword is recorded, searched and shown as the title, then cleared, so it runs
        // only on the first resume after it was set.
        if (pendingKeyword != null) {
            // new query from action bar -> want search result page
            SearchHistory.getInstance().addQuery(pendingKeyword);
            submitQuery(pendingKeyword);
            getActivity().setTitle(pendingKeyword);
            pendingKeyword = null;
        }

        // This runs after any pending submit, so the target playlist and the adapter follow the
        // query that is now in effect.
        setTargetPlaylist(searchQuery);
        updateTabHighlight();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // These receivers match the three registered in onCreate, so none is left registered on
        // the activity after this fragment is destroyed.
        getActivity().unregisterReceiver(downloadProgressReceiver);
        getActivity().unregisterReceiver(playedStateReceiver);
        getActivity().unregisterReceiver(refreshReceiver);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onLoadStarted() {
        // Called from the fetch task, so showing the progress bar is posted to the UI thread.
        MainActivity.instance.runOnUiThread(new ShowProgressRunnable(this));
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        // Marks this fragment as the menu's owner for the check in onContextItemSelected. Video
        // entries are added only on the result page while the video tab is active.
        MainActivity.instance.currentFragment = this;
        int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;

        if (pageMode == SearchSource.RESULT) {
            if (viewMode == ResultViewMode.VIDEO) {
                PlaylistMenus.addVideoMenu(menu, (VideoItem) videoResults.get(position), null);
            }
        }
    }

    /**
     * Field initializers run when the fragment is constructed, so these listeners already exist
     * when onCreateView attaches them to the tab buttons.
     */
    private View.OnClickListener videoTabClickListener = new VideoModeClickListener(this);
    private View.OnClickListener playlistTabClickListener = new PlaylistModeClickListener(this);
    private View.OnClickListener channelTabClickListener = new ChannelModeClickListener(this);
}
