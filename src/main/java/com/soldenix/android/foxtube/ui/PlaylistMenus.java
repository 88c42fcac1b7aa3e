/*
 * Builds the context menus for videos and playlists and carries out the chosen items. The add
 * methods fill a ContextMenu with fixed item ids: 2000s for videos and 3000 to 3002 for playlists.
 * The matching on-item methods dispatch on those same ids, so both sides must change together.
 * Each action either works on the video cache and playlist store directly or opens a dialog on
 * MainActivity.instance whose listener does the work.
 */
package com.soldenix.android.foxtube.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.soldenix.android.foxtube.MainActivity;
import com.soldenix.android.foxtube.LocalPlaylistFragment;
import com.soldenix.android.foxtube.VideoListFragment;
import com.soldenix.android.foxtube.backend.VideoCache;
import com.soldenix.android.foxtube.data.PlaylistManager;
import com.soldenix.android.foxtube.data.VideoInfo;
import com.soldenix.android.foxtube.data.VideoInfoStore;
import com.soldenix.android.foxtube.model.VideoItem;
import com.soldenix.android.foxtube.youtube.TaskType;
import com.soldenix.android.foxtubefree.R;

import java.util.ArrayList;

public final class PlaylistMenus {

	/**
	 * Read when showAlert builds its dialog, where true makes OK finish the activity. The value is
	 * copied into the listener, so later changes don't affect a dialog already shown.
	 */
	public static boolean finishAfterDialog = false;

	/**
	 * Adds rename, merge and delete items with ids 3000, 3001 and 3002, labelled from string
	 * resources.
	 */
	public static void addPlaylistMenu(ContextMenu menu) {
	    MainActivity activity2 = MainActivity.instance;
		menu.add(0, 3000, 0, activity2.getString(R.string.rename_playlist_menu));
		menu.add(0, 3001, 0, activity2.getString(R.string.merge_playlist_menu));
		menu.add(0, 3002, 0, activity2.getString(R.string.delete_playlist_menu));
	}
	
	public static void addVideoMenu(ContextMenu menu, VideoItem video, String playlistName) {
		// removeOnly: not cached but blocked, so only "Remove Cache" applies
		boolean removeOnly = true;
		// These flags split the video into four cases: cached; not cached but blocked
		// (removeOnly); not cached with a downloading cache entry (downloading); or none of these.
		boolean cached = VideoCache.isCached(video.id);
		boolean downloading;
		if (!cached) {
			if (VideoCache.isBlocked(video.id))
				downloading = false;
			else {
				VideoCache videoCache = VideoCache.findEntry(video.id);
				if (videoCache != null && videoCache.downloading) {
					downloading = true;
					removeOnly = false;
				} else {
					removeOnly = false;
					downloading = false;
				}
			}
		} else {
			removeOnly = false;
			downloading = false;
		}
		MainActivity activity2 = MainActivity.instance;
		menu.add(0, 2002, 0, "Add To...");
		// Move and Delete act on the current playlist, so a null playlistName leaves them out.
		if (playlistName != null) {
			menu.add(0, 2001, 0, "Move to...");
			menu.add(0, 2000, 0, "Delete");
		}
		menu.add(0, 2007, 0, "Uploader's Video");
		menu.add(0, 2006, 0, "Related Video");
		// A blocked video offers only Remove Cache, and an idle uncached video offers only Cache
		// Video. A cached or downloading video gets Video Quality, plus Remove Cache when caching
		// is enabled. For example, a video still downloading gets Video Quality and Remove Cache
		// but never Save Video, which also needs it cached and preference "ssv" true.
		if (removeOnly) {
			if (VideoCache.isCacheEnabled())
				menu.add(0, 2004, 0, "Remove Cache");
		} else if (!cached && !downloading) {
			if (VideoCache.isCacheEnabled())
				menu.add(0, 2003, 0, "Cache Video");
		} else {
			menu.add(0, 2005, 0, "Video Quality");
			if (VideoCache.isCacheEnabled()) {
				menu.add(0, 2004, 0, "Remove Cache");
				if (cached && Prefs.getBoolean2("ssv")) {
					menu.add(0, 2008, 0, "Save Video");
				}
			}
		}
	}

	/**
	 * Runs the action for a tapped video menu item by id, and an unknown id does nothing.
	 * pendingPlaylist is passed only to the related-videos screen.
	 */
	public static void onVideoMenuItem(MenuItem item, VideoItem video, String playlistName, String pendingPlaylist) {
		PlaylistManager playlistStore = PlaylistManager.getInstance();
		if (item.getItemId() == 2000) {
			// Removes the video from the current playlist and refreshes a LocalPlaylistFragment
			// built for that name when one is returned. It then broadcasts so other screens
			// reload.
			playlistStore.removeItem(playlistName, video);
			LocalPlaylistFragment playlistFragment2 = LocalPlaylistFragment.newInstance(playlistName);
			if (playlistFragment2 != null) {
				playlistFragment2.refresh();
			}
			Broadcasts.sendPlaylistUpdated();
		} else if (item.getItemId() == 2001) {
			// The name list is cloned before the current playlist is removed from it, so the
			// store's own list keeps that name. The dialog rows and the listener share this clone,
			// so row index which maps to the same name.
			final ArrayList playlists = (ArrayList) playlistStore.playlistNames.clone();
			playlists.remove(playlistName);
			String shit[] = (String[]) playlists
					.toArray(new String[playlists.size()]);
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.instance)
					.setTitle("Move to playlist")
					.setItems(shit, new MoveToPlaylistListener(playlists, playlistStore, video, playlistName))
					.setNegativeButton("Cancel", null);
			builder.show();
		} else if (item.getItemId() == 2002) {
			// This builds the same target list as Move; with a null playlistName, remove finds
			// nothing and every playlist is offered.
			final ArrayList playlists = (ArrayList) playlistStore.playlistNames.clone();
			playlists.remove(playlistName);
			String shit[] = (String[]) playlists
					.toArray(new String[playlists.size()]);
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.instance).setTitle(
					"Add to playlist").setItems(shit, new CopyToPlaylistListener(playlists, playlistStore, video)).setNegativeButton(
					"Cancel", null);
			builder.show();
		} else if (item.getItemId() == 2003) {
			VideoCache.enqueue(video.id);
		} else if (item.getItemId() == 2004) {
			// Takes the video off the download queue, deletes its file and lifts the block. The
			// refresh broadcast carrying the id then lets screens redraw its cache state.
			VideoCache.dequeue(video.id);
			VideoCache.deleteCache(video.id);
			VideoCache.unblock(video.id);
			Broadcasts.sendRefreshAll(video.id);
		} else if (item.getItemId() == 2005) {
			String videoId = video.id;
			VideoInfo videoInfo = VideoInfoStore.getInstance().readInfo(videoId);
			// No dialog appears when no stored info exists for the video.
			if (videoInfo != null) {
				new StringBuilder("VideoInfo = ").append(videoInfo);
				// list holds the display labels and qualityList the matching values, filled in the
				// same fixed order so index i means the same quality in both. Example: available
				// "360" and "720" with current "720" gives labels 360P and 720P (current) and
				// values 360 and 720.
				ArrayList list = new ArrayList();
				ArrayList qualityList = new ArrayList();
				if (videoInfo.availableQualities.contains("240")) {
					if (videoInfo.quality.equals("240")) {
						list.add("240P (current)");
					} else {
						list.add("240P");
					}
					qualityList.add("240");
				}
				if (videoInfo.availableQualities.contains("360")) {
					if (videoInfo.quality.equals("360")) {
						list.add("360P (current)");
					} else {
						list.add("360P");
					}
					qualityList.add("360");
				}
				if (videoInfo.availableQualities.contains("720")) {
					if (videoInfo.quality.equals("720")) {
						list.add("720P (current)");
					} else {
						list.add("720P");
					}
					qualityList.add("720");
				}
				if (videoInfo.availableQualities.contains("1080")) {
					if (videoInfo.quality.equals("1080")) {
						list.add("1080P (current)");
					} else {
						list.add("1080P");
					}
					qualityList.add("1080");
				}

				String[] qualityLabels = (String[]) list.toArray(new String[list.size()]);
				// The dialog is empty when none of the four qualities is available. The listener
				// gets both lists so it can map the tapped row back to a value.
				AlertDialog dialog = new AlertDialog.Builder(MainActivity.instance).setTitle("").setItems(qualityLabels, new VideoQualityListener(qualityLabels, videoInfo, qualityList, video, playlistName)).create();
				dialog.show();
			}
		} else if (item.getItemId() == 2007) {
			VideoListFragment playlistFragment3 = VideoListFragment.newInstance(video.channelId, TaskType.VIDEO_IN_CHANNEL, video.channelTitle);
			MainActivity.instance.pushFragment(playlistFragment3);
		} else if (item.getItemId() == 2006) {
			VideoListFragment playlistFragment3 = VideoListFragment.newInstance(video.id, TaskType.RELATED_VIDEO, "Related: " + video.title);
			playlistFragment3.pendingPlaylist = pendingPlaylist;
			MainActivity.instance.pushFragment(playlistFragment3);
		} else if (item.getItemId() == 2008) {
			VideoCache.exportToDownloads(video.title, video.id);
		} else if (item.getItemId() == 2009) {
			// Shares a text message with the video's watch link through the system chooser.
			String youtubeUrl = "http://www.youtube.com/watch?v=" + video.id;
			String StrMsg = "#NowPlaying " + video.title + " " + youtubeUrl + " using FoxTube(http://www.foxtube.example/foxtube)";
			Intent intent = new Intent("android.intent.action.SEND");
			intent.setType("text/plain");
			intent.addFlags(524288);
			intent.putExtra("android.intent.extra.SUBJECT", "Now playing " + video.title);
			intent.putExtra("android.intent.extra.TEXT", StrMsg);
			MainActivity.instance.startActivity(Intent.createChooser(intent, "How do you want to share?"));
		}
	}

	/**
	 * Dispatches the playlist menu: each id opens its dialog, and that dialog's listener makes the
	 * change.
	 */
	public static void onPlaylistMenuItem(MenuItem item, String playlistName) {
		if (item.getItemId() == 3000) {
			showRenameDialog(playlistName);
		} else if(item.getItemId() == 3001) {
			showMergeDialog(playlistName);
		} else if(item.getItemId() == 3002) {
			confirmDeletePlaylist(playlistName);
		}
	}
	
	 /**
	  * Asks for confirmation, filling the delete_playlist_q format with the name; only the
	  * positive button deletes, through DeletePlaylistListener.
	  */
	 public static void confirmDeletePlaylist(final String playlistName)
	  {
	    MainActivity activity = MainActivity.instance;
	    final PlaylistManager playlistStore = PlaylistManager.getInstance();
	    String format = activity.getString(R.string.delete_playlist_q);
	    Object[] args = new Object[1];
	    args[0] = playlistName;
	    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
	    .setIcon(R.drawable.dialog_alert)
	    .setTitle("FoxTube")
	    .setMessage(String.format(format, args))
	    .setPositiveButton(activity.getString(R.string.delete), new DeletePlaylistListener(playlistStore, playlistName, activity))
	    .setNegativeButton(activity.getString(R.string.cancel), null);
	    builder.show();
	  }
	
	  /**
	   * The dialog_rename layout is prefilled with the current name and handed to
	   * RenamePlaylistListener, which reads the edited text from that same layout on OK; Cancel
	   * just closes the dialog.
	   */
	  public static void showRenameDialog(final String playlistName)
	  {
	    final MainActivity activity = MainActivity.instance;
	    final PlaylistManager playlistStore = PlaylistManager.getInstance();
	    LinearLayout layout = (LinearLayout)View.inflate(activity, R.layout.dialog_rename, null);
	    ((EditText)layout.findViewById(R.id.dialog_newPlaylistName)).setText(playlistName);
	    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
	    .setTitle(activity.getString(R.string.rename_playlist))
	    .setView(layout)
	    .setPositiveButton(activity.getString(R.string.ok), new RenamePlaylistListener(layout, playlistName, playlistStore, activity))
	    .setNegativeButton(activity.getString(R.string.cancel), new DismissListener());
	    builder.show();
	  }
	  
	  /**
	   * Offers every other playlist as a merge target, built like the move list so the row index
	   * and the targets index match.
	   */
	  public static void showMergeDialog(final String playlistName)
	  {
	    final MainActivity activity = MainActivity.instance;
	    final PlaylistManager playlistStore = PlaylistManager.getInstance();
	    ArrayList targets = (ArrayList)playlistStore.playlistNames.clone();
	    targets.remove(playlistName);
	    String[] items = (String[])targets.toArray(new String[targets.size()]);
	    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
	    .setTitle(activity.getString(R.string.mergettoplaylist))
	    .setItems(items, new MergePlaylistListener(playlistStore, playlistName, targets))
	    .setNegativeButton(activity.getString(R.string.cancel), null);
	    builder.show();
	  }

	  /**
	   * Shows a message with one OK button that finishes the activity or not, depending on
	   * finishAfterDialog at this moment.
	   */
	  public static void showAlert(String message)
	  {
	    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.instance);
	    builder.setIcon(R.drawable.ic_launcher)
	    .setTitle("FoxTube")
	    .setMessage(message)
	    .setPositiveButton(MainActivity.instance.getString(R.string.ok), new FinishActivityListener(finishAfterDialog));
	    builder.show();
	  }

}
