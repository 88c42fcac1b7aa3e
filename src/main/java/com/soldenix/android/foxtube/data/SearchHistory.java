/*
 * Keeps recent search queries, newest first, as a JSON string array in one file in the app's files
 * directory. addQuery moves a query to the front, caps the list at 50 and saves. getEntries
 * rereads the file on every call. Because load clears the old list before replacing it, a list
 * returned earlier is emptied by the next getEntries. The singleton is built in a static
 * initializer from MainActivity.instance.
 */
package com.soldenix.android.foxtube.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.soldenix.android.foxtube.MainActivity;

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

public final class SearchHistory {

	public String filePath;
	private static final SearchHistory instance;
	public ArrayList<String> entries;
	Gson gson;
	Type type;

	private SearchHistory(Context context)
	{
		type = (new SearchHistoryType(this)).getType();
		gson = (new GsonBuilder()).create();
		filePath = (new StringBuilder(String.valueOf(context.getFilesDir().getAbsolutePath()))).append("/search_history").toString();
		load();
	}

	public static SearchHistory getInstance()
	{
		return instance;
	}

	private void save()
	{
		try
		{
			Writer writer = new OutputStreamWriter(new FileOutputStream(filePath));
			gson.toJson(entries, writer);
			writer.close();
		}
		catch (FileNotFoundException filenotfoundexception)
		{
			filenotfoundexception.printStackTrace();
		}
		catch (IOException ioexception)
		{
			ioexception.printStackTrace();
		}
	}

	public final void addQuery(String s)
	{
		// Removing first makes a repeated query move to the front instead of appearing twice; the
		// match is exact and case-sensitive.
		entries.remove(s);
		// Queries starting with "##" are never recorded, yet an earlier copy is still removed and
		// the change saved.
		if (s.startsWith("##"))
		{
			save();
		} else
		{
			entries.add(0, s);
			// Drops entries from the tail until 50 remain; example: with 50 stored, adding one
			// makes 51 and the oldest is removed.
			for (; entries.size() > 50; entries.remove(-1 + entries.size()));
			save();
		}
	}

	public final void load()
	{
		// Clearing empties the list object that earlier callers of getEntries still hold.
		if (entries != null)
			entries.clear();
		if (!(new File(filePath)).exists())
		{
			entries = new ArrayList<String>();
		} else
		{
			try
			{
				BufferedReader bufferedreader = new BufferedReader(new FileReader(filePath));
				entries = gson.fromJson(bufferedreader, type);
				bufferedreader.close();
			}
			catch (Exception exception)
			{
				(new StringBuilder("ERROR: ")).append(exception.getCause());
				entries = new ArrayList<String>();
				exception.printStackTrace();
			}
		}
	}

	public final ArrayList<String> getEntries()
	{
		load();
		return entries;
	}

	static
	{
		instance = new SearchHistory(MainActivity.instance);
	}
}
