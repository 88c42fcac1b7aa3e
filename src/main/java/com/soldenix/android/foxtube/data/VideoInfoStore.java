/*
 * Keeps one JSON VideoInfo file per video id under the app's videoInfo directory, plus an
 * in-memory map from id to chosen quality. VideoStreamTask writes these files with the public gson
 * and fills qualityCache itself after a successful write. getQuality checks that map first and
 * reads the file only on a miss.
 */
package com.soldenix.android.foxtube.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.soldenix.android.foxtube.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public final class VideoInfoStore {

	String directory;
	private static final VideoInfoStore instance;
	public Gson gson;
	Type type;
	public Map<String,String> qualityCache;

	private VideoInfoStore(Context context)
	{
		qualityCache = new HashMap<String, String>();
		type = (new StringListType(this)).getType();
		gson = (new GsonBuilder()).create();
		directory = (new StringBuilder(String.valueOf(context.getFilesDir().getAbsolutePath()))).append("/videoInfo").toString();
		File file = new File(directory);
		if (!file.exists())
			file.mkdir();
	}

	public static VideoInfoStore getInstance()
	{
		return instance;
	}

	public final String getFilePath(String videoId)
	{
		return (new StringBuilder(String.valueOf(directory))).append("/").append(videoId).toString();
	}

	/**
	 * Returns null both when no file exists and when reading fails, so callers cannot tell the two
	 * apart.
	 */
	public final VideoInfo readInfo(String videoId)
	{
		try
		{
			VideoInfo videoInfo = null;
			File file = new File(getFilePath(videoId));
			if (file.exists())
			{
				BufferedReader bufferedreader = new BufferedReader(new FileReader(getFilePath(videoId)));
				videoInfo = gson.fromJson(bufferedreader, VideoInfo.class);
				bufferedreader.close();
			}
			return videoInfo;
		}
		catch (IOException ioexception)
		{
			ioexception.printStackTrace();
		}
		return null;
	}

	/**
	 * Falls back to 360 when nothing is cached, no file exists, or the file has no quality; a
	 * value read from disk is not put into the cache, so later calls read the file again.
	 */
	public final String getQuality(String videoId)
	{
		String s = qualityCache.get(videoId);
		if (s == null)
		{
			VideoInfo videoInfo = readInfo(videoId);
			if (videoInfo != null)
			{
				s = videoInfo.quality;
				if (s == null)
				{
					s = "360";
				}
			} else
			{
				s = "360";
			}
		}
		return s;
	}

	static
	{
		instance = new VideoInfoStore(MainActivity.instance);
	}

}
