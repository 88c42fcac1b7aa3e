/*
 * Shows a list of video items that a YouTubeFetchTask loads page by page; its callbacks post list
 * changes onto the list view. Three broadcast receivers are registered in onCreate and
 * unregistered in onDestroy. They keep visible rows in step with download progress, played state
 * and refresh events. The fetch argument, source type and local playlist name travel through
 * arguments or saved state. onResume resolves a target playlist; when one is set, tapping a video
 * adds it there. An options item opens the save-as-playlist dialog chain.
 */
package com.soldenix.android.foxtube;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.ContextMenu;
import android.view.Gravity;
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
import android.widget.TextView;
import android.widget.Toast;

import com.soldenix.android.foxtube.adapter.PlaylistVideoAdapter;
import com.soldenix.android.foxtube.backend.FoxListView;
import com.soldenix.android.foxtube.backend.PlaylistListener;
import com.soldenix.android.foxtube.model.MediaItem;
import com.soldenix.android.foxtube.model.VideoItem;
import com.soldenix.android.foxtube.ui.PlaylistMenus;
import com.soldenix.android.foxtube.youtube.TaskCallback;
import com.soldenix.android.foxtube.youtube.TaskType;
import com.soldenix.android.foxtube.youtube.YouTubeFetchTask;
import com.soldenix.android.foxtubefree.R;

import java.util.ArrayList;

public final class VideoListFragment extends Fragment implements PlaylistListener, TaskCallback {
	/**
	 * Rebuilt in each onCreateView over the same items list, so loaded entries survive the view
	 * being re-created.
	 */
	PlaylistVideoAdapter adapter;
	/**
	 * Passed unchanged to every fetch task, including the tasks for later pages.
	 */
	String argument;
	FoxListView listView;
	/**
	 * Current fetch task; created once in onStart and replaced by a new task for each further
	 * page.
	 */
	YouTubeFetchTask loader;
	ProgressBar progressBar;
	/**
	 * Serves as the title, the default text in the save dialog, and the fallback for the search
	 * query and target resolution.
	 */
	String playlistName;


	/**
	 * Stored playlist that tapped videos are added to; while it is null, a tap saves a snapshot
	 * instead.
	 */
	public String targetPlaylist = null;
	/**
	 * When non-null, it is resolved in onResume in place of playlistName.
	 */
	public String pendingPlaylist;
	/**
	 * Its code is the value written to bundles and read back through TaskType.fromCode.
	 */
	TaskType sourceType;



	/**
	 * Created with the fragment but registered only in onCreate; each receiver holds this fragment
	 * so it can reach items and listView.
	 */
	BroadcastReceiver progressReceiver = new DownloadProgressReceiver2(this);
	BroadcastReceiver playedReceiver = new VideoListPlayedStateReceiver(this);
	BroadcastReceiver refreshReceiver = new RefreshAllReceiver(this);
	/**
	 * Backing list shared with the adapter and read by the receivers; fetch callbacks change it
	 * only through runnables posted to the list view.
	 */
	ArrayList<MediaItem> items = new ArrayList<>();

	public VideoListFragment() {
		// Requests the options menu so onCreateOptionsMenu is called for this fragment.
		setHasOptionsMenu(true);
	}

	/**
	 * Stores the values in the arguments Bundle so they survive re-creation, and also sets
	 * sourceType directly; sourceType must be non-null because its code is read.
	 */
	public static VideoListFragment newInstance(String argument,
			TaskType sourceType, String localPlaylistName) {
		VideoListFragment fragment = new VideoListFragment();
		Bundle args = new Bundle();
		args.putString("arg", argument);
		args.putInt("type", sourceType.code);
		args.putString("localPlaylistName", localPlaylistName);
		fragment.setArguments(args);

		fragment.sourceType = sourceType;

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_videolist, container,
				false);
		adapter = new PlaylistVideoAdapter(getActivity(), items);
		listView = (FoxListView) rootView.findViewById(R.id.videoListView);
		// The fragment receives onReadMore from the list view and decides there whether to fetch
		// another page.
		listView.setOnReadMoreListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new VideoListItemClickListener(this));
		// Long presses build their menu in onCreateContextMenu below.
		listView.setOnCreateContextMenuListener(this);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
		return rootView;
	}

	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Id 1000 is matched in onOptionsItemSelected to open the save dialog.
        menu.add(0,1000, 0, getString(R.string.save_as_playlist_menu));

        // Both items must already exist in the menu, because findItem is used without a null
        // check.
        menu.findItem(R.id.action_search_btn).setVisible(true);
        menu.findItem(R.id.action_searchhistory).setVisible(false);
    }


	@Override
	public void onReadMore(ListView view) {
		// Another page is started only when no fetch is running. A fresh task is built that
		// carries the previous task's nextPageToken and startIndex, so paging continues where the
		// last one stopped. When the old task reports no more pages, a toast is shown instead.
		if (!loader.loading) {
			if (loader.hasMorePages()) {
				String nextPageToken = loader.nextPageToken;
				int startIndex = loader.startIndex;
				if (!loader.loading) {
					loader = new YouTubeFetchTask(getActivity(), argument, sourceType);
					loader.nextPageToken = nextPageToken;
					loader.startIndex = startIndex;
					loader.setListener(this);
					loader.execute();
				}
			} else {
				Toast.makeText(getActivity(), "No More Results", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onTaskComplete(TaskType taskType) {
		// Clears the list view's loading state and hides the spinner that onLoadStarted showed.
		listView.setIsLoading(false);
		new StringBuilder("--------- list onCompleted: ").append(taskType.toString());
		progressBar.setVisibility(View.INVISIBLE);

	}

	@Override
	public void onItemUpdated(TaskType type, MediaItem item) {
		// Copies the new data into the first item with the same id, so the adapter keeps the same
		// object. If no id matches, the list is unchanged but still redrawn.
		for(MediaItem i : items) {
			if(i.id.equals(item.id)) {
				i.copyFrom(item);
				break;
			}
		}

		listView.post(new NotifyDataRunnable(this));
	}

	@Override
	public void onItemsLoaded(TaskType taskType, ArrayList<MediaItem> list) {
		// The append and the redraw happen inside the posted runnable, so batches join items on
		// the UI thread in the order they were posted.
		listView.post(new AddVideosRunnable2(this, list));

	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == 1000) {
			// select playlist name for saving this
			LinearLayout layout = (LinearLayout) View.inflate(getActivity(), R.layout.dialog_rename, null);
			EditText editText = (EditText)layout.findViewById(R.id.dialog_newPlaylistName);
			// The field is prefilled with the local playlist name; a null name leaves it empty.
			editText.setText(playlistName);
			TextView textView = (TextView) layout.findViewById(R.id.dialog_newPlaylist_description);
			textView.setText("Input playlist name:");
			new AlertDialog.Builder(getActivity())
			.setTitle(getString(R.string.save_as_playlist_menu))
			.setView(layout)
			.setPositiveButton(getString(R.string.ok), new RenameConfirmListener(this, layout))
			.setNegativeButton(getString(R.string.cancel), new DismissDialogListener(this))
			.show();

			return true;
		} else if(item.getItemId() == R.id.action_search_btn) {
			// The search uses the resolved target playlist when there is one, otherwise the local
			// playlist name.
			if(targetPlaylist != null) {
				MainActivity.instance.setSearchQuery(targetPlaylist);
			} else {
				MainActivity.instance.setSearchQuery(playlistName);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}





	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("YTDownloadProgressBR");
		// Receivers are registered on the activity, so they stay active from onCreate until
		// onDestroy, including while the fragment is stopped.
		getActivity().registerReceiver(progressReceiver, filter);

		filter = new IntentFilter();
		filter.addAction("YTPlayedStateBR");
		getActivity().registerReceiver(playedReceiver, filter);

		filter = new IntentFilter();
		filter.addAction("RefreshAllBR");
		getActivity().registerReceiver(refreshReceiver, filter);

		// Saved state takes priority over the original arguments; both use the keys written in
		// newInstance and onSaveInstanceState.
		Bundle bundle = savedInstanceState;
		if (bundle == null) {
			bundle = getArguments();
		}
		if (bundle != null) {

			// Each field is overwritten only when its key is present, so missing keys keep the
			// current value.
			if (bundle.getString("arg") != null) {
				argument = bundle.getString("arg");
			}

			if(bundle.getString("localPlaylistName") != null) {
				playlistName = bundle.getString("localPlaylistName");
			}

			// get is used to test whether the key exists, because getInt returns 0 for a missing
			// key.
			if (bundle.get("type") != null) {
				sourceType = TaskType.fromCode(bundle.getInt("type"));
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Context menu selections reach every fragment. onCreateContextMenu records which fragment
		// opened the menu, and the others return false so the item is passed on.
		if(MainActivity.instance.currentFragment != this) return false;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int pos = info.position;


		// info.position is used directly as an index into items, and that entry must be a
		// VideoItem.
		VideoItem video = (VideoItem) items.get(pos);

		PlaylistMenus.onVideoMenuItem(item, video, null, targetPlaylist);

		return super.onContextItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putString("arg", argument);
		// sourceType must be set by this point, because its code is read.
		savedInstanceState.putInt("type", sourceType.code);
		savedInstanceState.putString("localPlaylistName", playlistName);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Only the first start creates a fetch; later starts keep the existing loader, so pages
		// are not fetched again.
		if (loader == null) {

			loader = new YouTubeFetchTask(getActivity(), argument, sourceType);

			loader.setListener(this);
			loader.execute();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MainActivity.instance.getSupportActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
		// Rebuilds the options menu so this fragment's onCreateOptionsMenu changes are applied.
		getActivity().invalidateOptionsMenu();
		getActivity().setTitle(playlistName);


		// refresh targetPlaylist
		String resolved;
		if(pendingPlaylist != null) {
			resolved = PlaylistResolver.resolveTargetPlaylist(pendingPlaylist);
		} else {
			resolved = PlaylistResolver.resolveTargetPlaylist(playlistName);
		}

		// Only a non-null result that differs from the current target changes it, shows the toast
		// and updates the adapter; a null result keeps the previous target.
		if(resolved != null && !resolved.equals(targetPlaylist)) {
			targetPlaylist = resolved;
			Toast toast = Toast.makeText(getActivity(), "Target Playlist: " + targetPlaylist, Toast.LENGTH_SHORT);
			// Moves the toast to the top of the screen with a 100-pixel vertical offset.
			toast.setGravity(Gravity.TOP, 0, 100);
			toast.show();

			if(adapter != null) {
				adapter.setPlaylist(targetPlaylist);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();


	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the three registrations in onCreate; unregistering a receiver that is not
		// registered throws, so the two sets must stay balanced.
		getActivity().unregisterReceiver(progressReceiver);
		getActivity().unregisterReceiver(playedReceiver);
		getActivity().unregisterReceiver(refreshReceiver);
	}

	@Override
	public void onLoadStarted() {
		// Task callback; the spinner change is posted to the root view so it runs on the UI
		// thread.
		getView().post(new VideoListShowProgressRunnable(this));
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);


		// Records this fragment so that onContextItemSelected ignores menus opened by other
		// fragments.
		MainActivity.instance.currentFragment = this;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		int pos = info.position;
		// The long-pressed position indexes items directly and must refer to a VideoItem.
		VideoItem video = (VideoItem) items.get(pos);

		PlaylistMenus.addVideoMenu(menu, video, null);
	}
}
