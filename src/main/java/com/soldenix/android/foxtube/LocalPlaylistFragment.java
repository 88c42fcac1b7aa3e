package com.soldenix.android.foxtube;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soldenix.android.foxtube.adapter.VideoListAdapter;
import com.soldenix.android.foxtube.cache.VideoSnapshot;
import com.soldenix.android.foxtube.data.PlaylistFile;
import com.soldenix.android.foxtube.data.PlaylistManager;
import com.soldenix.android.foxtube.model.VideoItem;
import com.soldenix.android.foxtube.ui.PlaylistMenus;
import com.soldenix.android.foxtubefree.R;
import com.soldenix.android.widget.ReorderListener;
import com.soldenix.android.widget.ReorderTouchListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Local playlist page; also the list that plays (ListCallbacks) when a video is started from it
 */
public final class LocalPlaylistFragment extends Fragment implements ListCallbacks, ReorderListener, AdapterView.OnItemClickListener {
	static HashMap<String, LocalPlaylistFragment> pages = new HashMap<>();

	String playlistName;
	VideoListAdapter adapter;
	public ListView listView;
	public ArrayList<VideoItem> items = new ArrayList<>();

	BroadcastReceiver playedReceiver = new PlayedStateReceiver(this);
	BroadcastReceiver refreshAllReceiver = new VideoItemReceiver(this);
	BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

	// one page per playlist name, so callers reach the page on screen
	public static LocalPlaylistFragment newInstance(String name) {
		LocalPlaylistFragment fragment = pages.get(name);
		if (fragment == null) {
			fragment = new LocalPlaylistFragment();
			Bundle args = new Bundle();
			args.putString("name", name);
			fragment.setArguments(args);
			fragment.playlistName = name;
			pages.put(name, fragment);
		}
		return fragment;
	}

	public String getName() {
		return playlistName;
	}

	public String getProvider() {
		return "local";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_videolist, container, false);
		rootView.findViewById(R.id.progress).setVisibility(View.INVISIBLE);
		adapter = new VideoListAdapter(getActivity(), items);
		adapter.setSelectionMode(true);
		listView = (ListView) rootView.findViewById(R.id.videoListView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnCreateContextMenuListener(this);
		listView.setOnTouchListener(new ReorderTouchListener(listView, R.id.video_reorder, this));
		refresh();
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		playlistName = getArguments().getString("name");
		pages.put(playlistName, this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("YTPlayedStateBR");
		getActivity().registerReceiver(playedReceiver, filter);

		filter = new IntentFilter();
		filter.addAction("RefreshAllBR");
		getActivity().registerReceiver(refreshAllReceiver, filter);

		filter = new IntentFilter();
		filter.addAction("PlaylistUpdatedBR");
		getActivity().registerReceiver(refreshReceiver, filter);
	}

	@Override
	public void onResume() {
		super.onResume();
		MainActivity.instance.getSupportActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
		getActivity().invalidateOptionsMenu();
		getActivity().setTitle(playlistName);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(playedReceiver);
		getActivity().unregisterReceiver(refreshAllReceiver);
		getActivity().unregisterReceiver(refreshReceiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VideoAdManager.showVideoAdThenPlay(new VideoSnapshot(items.get(position)), this, false);
		updateAt(position, true);
	}

	// a row dragged by its handle: renumber and save the playlist
	@Override
	public void moveItem(int from, int to) {
		adapter.moveItem(from, to);
		PlaylistFile file = PlaylistManager.getInstance().getPlaylist(playlistName);
		file.items = items;
		file.save();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MainActivity.instance.currentFragment = this;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		PlaylistMenus.addVideoMenu(menu, items.get(info.position), playlistName);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (MainActivity.instance.currentFragment != this) return false;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		PlaylistMenus.onVideoMenuItem(item, items.get(info.position), playlistName, playlistName);
		return super.onContextItemSelected(item);
	}

	// ListCallbacks

	@Override
	public void refresh() {
		String selectedId = null;
		for (VideoItem item : items) {
			if (item.loaded) selectedId = item.id;
		}
		items.clear();
		items.addAll(PlaylistManager.getInstance().getPlaylist(playlistName).items);
		for (VideoItem item : items) {
			item.loaded = item.id.equals(selectedId);
		}
		if (adapter != null) adapter.notifyDataSetChanged();
	}

	@Override
	public boolean updateAt(int position, boolean loadThumbnail) {
		int index = 0;
		for (VideoItem item : items) {
			item.loaded = (index++ == position);
		}
		if (adapter != null) adapter.notifyDataSetChanged();
		return true;
	}

	// id of the video after the one playing, null at the end
	@Override
	public String getTitle() {
		VideoSnapshot current = AppGlobals.instance.currentSnapshot;
		ArrayList<VideoItem> list = PlaylistManager.getInstance().getPlaylist(playlistName).items;
		for (int i = 0; current != null && i < list.size() - 1; i++) {
			if (list.get(i).id.equals(current.videoId)) return list.get(i + 1).id;
		}
		return null;
	}

	@Override
	public String getUrl() {
		return playlistName;
	}

	@Override
	public int getCount() {
		return PlaylistManager.getInstance().getCount(playlistName);
	}

	@Override
	public String getSubtitle() {
		return null;
	}

	@Override
	public String getThumbnail() {
		return null;
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public boolean setActive(boolean active) {
		return false;
	}
}
