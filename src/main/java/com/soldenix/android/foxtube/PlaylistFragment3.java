package com.soldenix.android.foxtube;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public final class PlaylistFragment3 extends Fragment implements PlaylistListener, TaskCallback {
	PlaylistVideoAdapter adapter;
	String argument;
	FoxListView listView;
	YouTubeFetchTask loader;
	ProgressBar progressBar;
	String playlistName;


	public String targetPlaylist = null;
	public String pendingPlaylist;
	TaskType sourceType;



	BroadcastReceiver progressReceiver = new DownloadProgressReceiver2(this);
	BroadcastReceiver playedReceiver = new PlayedStateReceiver3(this);
	BroadcastReceiver refreshReceiver = new RefreshAllReceiver(this);
	ArrayList<MediaItem> items = new ArrayList<>();

	public PlaylistFragment3() {
		d();
	}

	public static PlaylistFragment3 newInstance(String argument,
			TaskType sourceType, String localPlaylistName) {
		PlaylistFragment3 fragment = new PlaylistFragment3();
		Bundle args = new Bundle();
		args.putString("arg", argument);
		args.putInt("type", sourceType.code);
		args.putString("localPlaylistName", localPlaylistName);
		fragment.a(args);

		fragment.sourceType = sourceType;

		return fragment;
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(R.layout.fragment_videolist, container,
				false);
		adapter = new PlaylistVideoAdapter(t, items);
		listView = (FoxListView) rootView.findViewById(R.id.videoListView);
		listView.setOnReadMoreListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PlaylistItemClickListener4(this));
		listView.setOnCreateContextMenuListener(this);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
		return rootView;
	}

	@Override
    public void a(Menu menu, MenuInflater inflater) {
        super.a(menu, inflater);
        menu.add(0,1000, 0, a(R.string.save_as_playlist_menu));

        menu.findItem(R.id.action_search_btn).setVisible(true);
        menu.findItem(R.id.action_searchhistory).setVisible(false);
    }


	@Override
	public void onReadMore(ListView view) {
		if (!loader.loading) {
			if (loader.hasMorePages()) {
				String nextPageToken = loader.nextPageToken;
				int startIndex = loader.startIndex;
				if (!loader.loading) {
					loader = new YouTubeFetchTask(t, argument, sourceType);
					loader.nextPageToken = nextPageToken;
					loader.startIndex = startIndex;
					loader.setListener(this);
					loader.execute();
				}
			} else {
				Toast.makeText(t, "No More Results", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onTaskComplete(TaskType taskType) {
		listView.setIsLoading(false);
		new StringBuilder("--------- list onCompleted: ").append(taskType.toString());
		progressBar.setVisibility(View.INVISIBLE);

	}

	@Override
	public void onItemUpdated(TaskType type, MediaItem item) {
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
		listView.post(new AddVideosRunnable2(this, list));

	}



	@Override
	public boolean a(MenuItem item) {
		if(item.getItemId() == 1000) {
			// select playlist name for saving this
			LinearLayout layout = (LinearLayout) View.inflate(t, R.layout.dialog_rename, null);
			EditText editText = (EditText)layout.findViewById(R.id.dialog_newPlaylistName);
			editText.setText(playlistName);
			TextView textView = (TextView) layout.findViewById(R.id.dialog_newPlaylist_description);
			textView.setText("Input playlist name:");
			new AlertDialog.Builder(t)
			.setTitle(a(R.string.save_as_playlist_menu))
			.setView(layout)
			.setPositiveButton(a(R.string.ok), new RenameConfirmListener(this, layout))
			.setNegativeButton(a(R.string.cancel), new DismissDialogListener(this))
			.show();

			return true;
		} else if(item.getItemId() == R.id.action_search_btn) {
			if(targetPlaylist != null) {
				MainActivity.instance.setSearchQuery(targetPlaylist);
			} else {
				MainActivity.instance.setSearchQuery(playlistName);
			}
			return true;
		}
		return super.a(item);
	}





	@Override
	public void b(Bundle savedInstanceState) {
		super.b(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("YTDownloadProgressBR");
		t.registerReceiver(progressReceiver, filter);

		filter = new IntentFilter();
		filter.addAction("YTPlayedStateBR");
		t.registerReceiver(playedReceiver, filter);

		filter = new IntentFilter();
		filter.addAction("RefreshAllBR");
		t.registerReceiver(refreshReceiver, filter);

		Bundle bundle = savedInstanceState;
		if (bundle == null) {
			bundle = h_2;
		}
		if (bundle != null) {

			if (bundle.getString("arg") != null) {
				argument = bundle.getString("arg");
			}

			if(bundle.getString("localPlaylistName") != null) {
				playlistName = bundle.getString("localPlaylistName");
			}

			if (bundle.get("type") != null) {
				sourceType = TaskType.fromCode(bundle.getInt("type"));
			}
		}
	}

	@Override
	public boolean b(MenuItem item) {
		if(MainActivity.instance.currentFragment != this) return false;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int pos = info.position;


		VideoItem video = (VideoItem) items.get(pos);

		PlaylistMenus.onVideoMenuItem(item, video, null, targetPlaylist);

		return super.b(item);
	}

	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		savedInstanceState.putString("arg", argument);
		savedInstanceState.putInt("type", sourceType.code);
		savedInstanceState.putString("localPlaylistName", playlistName);
	}

	@Override
	public void f() {
		super.f();
		if (loader == null) {

			loader = new YouTubeFetchTask(t, argument, sourceType);

			loader.setListener(this);
			loader.execute();
		}
	}

	@Override
	public void g() {
		super.g();
		MainActivity.instance.n_2.b().a(14);
		t.invalidateOptionsMenu();
		t.setTitle(playlistName);


		// refresh targetPlaylist
		String resolved;
		if(pendingPlaylist != null) {
			resolved = PlaylistResolver.resolveTargetPlaylist(pendingPlaylist);
		} else {
			resolved = PlaylistResolver.resolveTargetPlaylist(playlistName);
		}

		if(resolved != null && !resolved.equals(targetPlaylist)) {
			targetPlaylist = resolved;
			Toast toast = Toast.makeText(t, "Target Playlist: " + targetPlaylist, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP, 0, 100);
			toast.show();

			if(adapter != null) {
				adapter.setPlaylist(targetPlaylist);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void h() {
		super.h();


	}

	@Override
	public void k() {
		super.k();
		t.unregisterReceiver(progressReceiver);
		t.unregisterReceiver(playedReceiver);
		t.unregisterReceiver(refreshReceiver);
	}

	@Override
	public void onLoadStarted() {
		I.post(new ShowProgressRunnable2(this));
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);


		MainActivity.instance.currentFragment = this;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		int pos = info.position;
		VideoItem video = (VideoItem) items.get(pos);

		PlaylistMenus.addVideoMenu(menu, video, null);
	}
}
