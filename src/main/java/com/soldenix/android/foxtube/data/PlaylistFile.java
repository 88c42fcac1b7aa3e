/*
 * One playlist, stored as a JSON array of VideoItems in a file named after the playlist inside the
 * manager's directory. The constructor loads the file at once, so each new instance reflects what
 * is on disk. Callers change items and then call save, which writes the whole list back. Any read
 * failure leaves items as an empty list rather than null.
 */
package com.soldenix.android.foxtube.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.soldenix.android.foxtube.model.VideoItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

public final class PlaylistFile {

	public ArrayList<VideoItem> items;
	public final PlaylistManager manager;
	public String name;
	Type type;
	Gson gson;

	public PlaylistFile(final PlaylistManager playlistmanager, String name1) {
		manager = playlistmanager;
		// The TypeToken subclass captures ArrayList<VideoItem>, so Gson builds VideoItem elements
		// rather than generic maps.
		type = (new PlaylistItemsType(this)).getType();
		gson = (new GsonBuilder()).create();
		name = name1;
		
		load();
	}

	public final String getFilePath() {
		// name is used unchanged as the file name, so it must be a single valid path segment.
		return (new StringBuilder(String.valueOf(manager.directory))).append("/").append(name).toString();
	}

	public final void load() {
		try {
			File file = new File(getFilePath());
			if (file.exists()) {
				BufferedReader bufferedreader = new BufferedReader(new FileReader(getFilePath()));
				items = gson.fromJson(bufferedreader, type);
				bufferedreader.close();
				// Sorting by order makes list position follow the stored order values; an empty
				// file makes fromJson return null, the sort then throws, and the general catch
				// turns that into an empty list.
				Collections.sort(items, new OrderComparator());
			} else {
				items = new ArrayList<VideoItem>();
			}
		} catch (FileNotFoundException filenotfoundexception) {
			items = new ArrayList<VideoItem>();
			filenotfoundexception.printStackTrace();
		} catch (Exception exception) {
			items = new ArrayList<VideoItem>();
			exception.printStackTrace();
		}
	}

	public final boolean save() {
		try {
			// Overwrites the whole file with the current items; returns false if the file cannot
			// be opened or written.
			Writer writer = new OutputStreamWriter(new FileOutputStream(getFilePath()));
			gson.toJson(items, writer);
			writer.close();
			return true;
		} catch (FileNotFoundException filenotfoundexception) {
			filenotfoundexception.printStackTrace();
			return false;
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		}
		return false;
	}

	public final void delete() {
		File file = new File(getFilePath());
		if (file.exists()) {
			file.delete();
		}
	}
}
