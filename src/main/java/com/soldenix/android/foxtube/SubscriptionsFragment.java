/*
 * Shows the user's subscribed channels in a list, fetched in pages by a YouTubeFetchTask of type
 * MY_SUBSCRIPTION whose results arrive through the TaskCallback methods. These callbacks post
 * small runnables to the list view or progress bar, so list and visibility changes happen on the
 * UI thread. Reaching the end of the list requests the next page, and tapping a row opens that
 * channel's videos. A long-press offers unsubscribe, and a SUBSCRIBE or UNSUBSCRIBE completion
 * triggers a full reload. Each completion also stores the current items in the task's cache.
 */
package com.soldenix.android.foxtube;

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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.soldenix.android.foxtube.adapter.ChannelAdapter;
import com.soldenix.android.foxtube.backend.FoxListView;
import com.soldenix.android.foxtube.backend.PlaylistListener;
import com.soldenix.android.foxtube.model.MediaItem;
import com.soldenix.android.foxtube.youtube.TaskCallback;
import com.soldenix.android.foxtube.youtube.TaskType;
import com.soldenix.android.foxtube.youtube.UnsubscribeTask;
import com.soldenix.android.foxtube.youtube.YouTubeFetchTask;
import com.soldenix.android.foxtubefree.R;

import java.util.ArrayList;

public final class SubscriptionsFragment extends Fragment implements PlaylistListener, TaskCallback 
{

	ProgressBar progressBar;
	ChannelAdapter adapter;
	
	
	/**
	 * Taken from the main activity at construction, before the fragment is attached.
	 */
	Context context;
	
	
	/**
	 * Replaced for each fetch. onReadMore reads its loading flag and page token, and unsubscribe
	 * and cache access go through whichever task is current.
	 */
	YouTubeFetchTask task;
	/**
	 * Handed to the adapter at view creation and appended to by AddResultsRunnable.
	 */
	ArrayList<MediaItem> items;
	/**
	 * Blocks loadSubscriptions from starting a second full load until onTaskComplete clears it.
	 */
	boolean loading = false;
	
	FoxListView listView;

	
	/**
	 * An initial task is built so that a task object already exists before the first load runs.
	 */
	public SubscriptionsFragment() 
	{
		context = MainActivity.instance;
		task = new YouTubeFetchTask(context, null, TaskType.MY_SUBSCRIPTION);
		task.setListener(this);
		items = new ArrayList<MediaItem>();

		
		setHasOptionsMenu(true);
	}
	
	private void loadSubscriptions() {

		// Clearing first means a reload replaces the channels rather than appending duplicates.
		if (!loading) {
			items.clear();
			
			
			// A new task is built for each full load and, unlike in onReadMore, is given no page
			// token.
			task = new YouTubeFetchTask(context, null, TaskType.MY_SUBSCRIPTION);
			task.setListener(this);
			task.execute();
			loading = true;
		}
	}


	
	
	@Override
	public View onCreateView(LayoutInflater lifl, ViewGroup vg, Bundle savedInstanceState) 
	{
		View v = lifl.inflate(R.layout.fragment_my_playlist, vg, false);
		
		progressBar = (ProgressBar) v.findViewById(R.id.progress);
		
		
		adapter = new ChannelAdapter(context, items);
		
		listView = (FoxListView) v.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnReadMoreListener(this);
		
		listView.setOnItemClickListener(new ChannelVideoClickListener(this));
		
		listView.setOnCreateContextMenuListener(this);
		
		// Runs on every view creation; the loading flag skips it while an earlier load is still in
		// progress.
		loadSubscriptions();
		
		return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) 
	{
		super.onCreateOptionsMenu(menu, menuInflater);
		
		menu.findItem(R.id.action_search_btn).setVisible(false);
		menu.findItem(R.id.action_searchhistory).setVisible(false);

	}
	

	

	
	@Override
	public void onReadMore(ListView aListView) {
		// Ignored while the current task is still loading. Otherwise the page token moves from the
		// finished task to a new one, because each fetch uses its own task object.
		if (!task.loading) {
			if (task.hasMorePages()) {
				String nextPageToken = task.nextPageToken;
				task = new YouTubeFetchTask(context, null, TaskType.MY_SUBSCRIPTION);
				task.nextPageToken = nextPageToken;
				task.setListener(this);
				task.execute();
			} else {
				// Shown once the last page has been reached.
				Toast.makeText(getActivity(), "No More Results", Toast.LENGTH_SHORT).show();
			}
		}
	}


	@Override
	public void onTaskComplete(TaskType type) {
		// Posted so the progress bar changes on the UI thread. The list's own loading flag is
		// reset so it can ask for more.
		progressBar.post(new HideLoadingRunnable(this));
		listView.setIsLoading(false);
		loading = false;
		
		// Subscribing or unsubscribing reloads the whole list so it reflects the change.
		if (type == TaskType.SUBSCRIBE || type == TaskType.UNSUBSCRIBE) {
			loadSubscriptions();
		}
		task.cache.put("MY_SUBSCRIPTION_CACHE_KEY", items);
	}


	@Override
	public void onItemUpdated(TaskType type, MediaItem item) {
		// Copies the update into the first item with a matching id, in place. With no match, the
		// list is unchanged but is still refreshed.
		for (MediaItem mi : items) {
			if (mi.id.equals(item.id)) {
				mi.copyFrom(item);
				break;
			}
		}
		
		
		listView.post(new RefreshAdapterRunnable(this));

	}

	@Override
	public void onItemsLoaded(TaskType type, ArrayList<MediaItem> list) {
		// Appending is deferred to the list view's thread, so the items and the adapter refresh
		// change together.
		listView.post(new AddResultsRunnable(this, list));
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Context item selections reach every fragment, so only the one recorded as owner in
		// onCreateContextMenu handles it.
		if (MainActivity.instance.currentFragment != this) return false;

		
		AdapterView.AdapterContextMenuInfo acmi  = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		


		int position = acmi.position;
		switch(item.getItemId()) {
			case 2001: {
	            // 2001 is the Unsubscribe entry. It runs on its own thread with the current task
	            // and the selected channel's id; if that reports UNSUBSCRIBE completion,
	            // onTaskComplete reloads the list.
	            new Thread(new UnsubscribeTask(task, items.get(position).id)).start();
				return true;
			}
		}

		return super.onContextItemSelected(item);
	}


	@Override
	public void onResume() {		
		super.onResume();
		
        MainActivity.instance.getSupportActionBar().setDisplayOptions(
                ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        
        getActivity().invalidateOptionsMenu();
        getActivity().setTitle(getString(R.string.yt_subscriptions));
		
	}


	
    @Override
    public void onPause() {
    	super.onPause();
	}


	@Override
	public void onLoadStarted() {
		// Posted so the progress bar is shown on the UI thread.
		progressBar.post(new ShowLoadingRunnable(this));
	}
	
	
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,	ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// Records this fragment as the menu owner, which onContextItemSelected checks.
		MainActivity.instance.currentFragment = this;

		// The id 2001 must match the case handled in onContextItemSelected.
		menu.add(Menu.NONE, 2001, Menu.NONE, "Unsubscribe");
	}
	
	
}
