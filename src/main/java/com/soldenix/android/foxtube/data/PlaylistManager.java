/*
 * Caches the playlist names and their item counts, built by scanning one file per playlist under
 * the app's playlist directory. Each edit opens a fresh PlaylistFile, which reloads from disk,
 * changes it and saves it, then updates counts and may notify the single registered listener. The
 * instance is created in a static initializer from MainActivity.instance. Loading the class before
 * that field holds a context therefore fails.
 */
package com.soldenix.android.foxtube.data;

import android.content.Context;

import com.soldenix.android.foxtube.MainActivity;
import com.soldenix.android.foxtube.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public final class PlaylistManager {

	public ArrayList<String> playlistNames;
	public String directory;
	public HashMap<String,Integer> counts;
	private static final PlaylistManager instance;
	/**
	 * Only one listener is kept; setListener ignores null, so once a listener is set it cannot be
	 * cleared.
	 */
	private static PlaylistListener listener;

	private PlaylistManager(Context context)
	{
		playlistNames = new ArrayList<String>();
		counts = new HashMap<String, Integer>();
		directory = (new StringBuilder(String.valueOf(context.getFilesDir().getAbsolutePath()))).append("/playlist").toString();
		File file = new File(directory);
		if (!file.exists())
			file.mkdir();
		// reload deletes every playlist file that is empty or unreadable, so creating the manager
		// prunes them from disk.
		reload();
	}

	public static PlaylistManager getInstance()
	{
		return instance;
	}

	public static void setListener(PlaylistListener playlistlistener)
	{
		if (playlistlistener != null)
			listener = playlistlistener;
	}

	/**
	 * Returns the existing index if the id is already present, the new index after a successful
	 * save, or -1 if the save fails. Example: with three items the new one gets order 3 and 3 is
	 * returned.
	 */
	public final int addItem(String name, VideoItem item)
	{
		PlaylistFile file = new PlaylistFile(this, name);
		int index = 0;
		Iterator<VideoItem> iterator = file.items.iterator();
		while (iterator.hasNext())
		{
			VideoItem videoitem = iterator.next();
			// Duplicates are detected by id only, in the file's sorted order, so the returned
			// index is a position in that order.
			if (videoitem.id.equals(item.id))
				return index;
			index++;
		}

		boolean flag = false;
		Iterator<String> iterator1 = playlistNames.iterator();
		while (iterator1.hasNext())
		{
			String s1 = iterator1.next();
			if (s1 != null && s1.equals(name))
				flag = true;
		}

		// A new name is appended at the end rather than sorted in, and it stays listed even if the
		// save below fails.
		if (!flag)
			playlistNames.add(name);
		item.order = file.items.size();
		file.items.add(item);
		if (file.save())
		{
			counts.put(name, Integer.valueOf(file.items.size()));
			if (listener != null) {
				listener.onItemAdded();
			}
			return file.items.size() - 1;
		} else
		{
			return -1;
		}
	}

	/**
	 * Exact, case-sensitive match against the cached names; the disk is not read.
	 */
	public final boolean contains(String name)
	{
		Iterator<String> iterator = playlistNames.iterator();
		String s1;
		do
		{
			if (!iterator.hasNext())
				break;
			s1 = iterator.next();
			if (s1 != null && s1.equals(name))
				return true;
		} while (true);
		return false;
	}

	/**
	 * Counts come only from the cache, so a name that was never loaded gives 0.
	 */
	public final int getCount(String name)
	{
		if (counts.containsKey(name))
			return counts.get(name);
		else
			return 0;
	}

	public final void reload() {
		playlistNames.clear();
		counts.clear();
		File file = new File(directory);
		// list returns null when the directory is missing or unreadable, and the cached names then
		// stay empty.
		String aStr[] = file.list();
		if (aStr == null)
		{
			return;
		} else
		{
			for (int i = 0; i < aStr.length; i++)
			{
				PlaylistFile playlistfile = new PlaylistFile(this, aStr[i]);
				int j = playlistfile.items.size();
				if (j > 0)
				{
					playlistNames.add(aStr[i]);
					counts.put(aStr[i], Integer.valueOf(j));
				} else
				{
					playlistfile.delete();
				}
			}

			// Names are sorted case-insensitively only here; later additions are not sorted in.
			Collections.sort(playlistNames, new CaseInsensitiveComparator(this));
			return;
		}
	}

	/**
	 * Scans from the end and removes only the last item with this id, then saves; nothing is
	 * written if the id is absent. Remaining items keep their order values, counts change only
	 * after a successful save, and the listener is not notified.
	 */
	public final void removeItem(String name, VideoItem item)
	{
		PlaylistFile playlistfile = new PlaylistFile(this, name);
		boolean flag1 = false;
		String s1 = item.id;
		int i = -1 + playlistfile.items.size();
		do
		{
			boolean flag;
			if (i < 0)
				flag = false;
			else
			if (playlistfile.items.get(i).id.equals(s1))
			{
				playlistfile.items.remove(i);
				flag = true;
			} else
			{
				i--;
				continue;
			}
			if (!flag)
				break;
			flag1 = playlistfile.save();
			if (flag1)
				counts.put(name, Integer.valueOf(playlistfile.items.size()));
			return;
		} while (true);
	}

	public final PlaylistFile getPlaylist(String name)
	{
		return new PlaylistFile(this, name);
	}

	/**
	 * The file is deleted first, then the cached name and count are dropped and the listener is
	 * called, even if no such playlist existed.
	 */
	public final void deletePlaylist(String name)
	{
		(new PlaylistFile(this, name)).delete();
		playlistNames.remove(name);
		counts.remove(name);
		if (listener != null) {
			listener.onPlaylistRemoved();
		}
	}


	static
	{
		instance = new PlaylistManager(MainActivity.instance);
	}
}
