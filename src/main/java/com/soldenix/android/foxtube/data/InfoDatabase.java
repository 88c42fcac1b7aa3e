/*
 * Wraps the app's SQLite file as a lazily created singleton bound to MainActivity.instance,
 * storing per-video file sizes, play positions and played states. Creation and upgrade share
 * createTables, which adds only the tables newer than the old version. An upgrade from version 1
 * therefore keeps the videoinfo table and its rows. Saving a played state also broadcasts the
 * change so receivers can refresh.
 */
package com.soldenix.android.foxtube.data;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.soldenix.android.foxtube.MainActivity;
import com.soldenix.android.foxtube.ui.Broadcasts;

public class InfoDatabase extends SQLiteOpenHelper {

	private static final String TAG = InfoDatabase.class.getName();
	private static InfoDatabase instance;
	private static final String DATABASE_NAME = "info.db";
	private static final int DATABASE_VERSION = 2;

	private InfoDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Not synchronized; the helper is built from whatever MainActivity.instance holds at the first
	 * call, and that context is kept for all later calls.
	 */
	public static InfoDatabase getInstance() {
		if (instance == null) {
			instance = new InfoDatabase(MainActivity.instance);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		createTables(database, 0);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
		createTables(db, oldVersion);
	}

	/**
	 * oldVersion 0 means a fresh database. Example: upgrading from 1 skips videoinfo, which
	 * already exists, and creates the three version-2 tables; IF NOT EXISTS keeps a repeat run
	 * from failing.
	 */
	private static void createTables(SQLiteDatabase database, int oldVersion) {
		if (oldVersion <= 0) {
			database.execSQL("CREATE TABLE videoinfo (videoid STRING primary key, filesize INTEGER);");
		}
		if (oldVersion < 2) {
			database.execSQL("CREATE TABLE IF NOT EXISTS playposition ( videoid STRING PRIMARY KEY, pos FLOAT);");
			database.execSQL("CREATE TABLE IF NOT EXISTS playedstate ( videoid STRING PRIMARY KEY, pstate INTEGER);");
			database.execSQL("CREATE TABLE IF NOT EXISTS bookmark ( videoid STRING, pos1 FLOAT, pos2 FLOAT, startend STRING, comment STRING);");
		}
	}

	/**
	 * Returns 0 when the id has no row; videoid is the primary key, so at most one row matches.
	 */
	public final long getFileSize(String videoId) {
		SQLiteDatabase sqlitedatabase = getReadableDatabase();
		Cursor cursor = sqlitedatabase.rawQuery("SELECT filesize FROM videoinfo WHERE videoid=?", new String[] { videoId });
		long fileSize = 0L;

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();

			fileSize = cursor.getLong(cursor.getColumnIndex("filesize"));
		}

		cursor.close();
		return fileSize;
	}

	public final void savePosition(String videoId, float position) {
		SQLiteDatabase sqlitedatabase = getWritableDatabase();

		// INSERT OR REPLACE keeps one row per videoid because videoid is the primary key; the
		// float is bound in its string form.
		sqlitedatabase.execSQL("INSERT OR REPLACE INTO playposition (videoid, pos) VALUES (?, ?)", new String[] { videoId,
				String.valueOf(position) });
	}

	public final void savePlayedState(String videoId, int state) {
		SQLiteDatabase sqlitedatabase = getWritableDatabase();
		sqlitedatabase.execSQL("INSERT OR REPLACE INTO playedstate (videoid, pstate) VALUES (?, ?)", new String[] { videoId,
				String.valueOf(state) });
		// The broadcast goes out after the write and carries the id and the new state, so a
		// receiver that queries the table sees the new value.
		Intent intent = new Intent();
		intent.setAction("YTPlayedStateBR");
		intent.putExtra("videoid", videoId);
		intent.putExtra("playedState", state);
		Broadcasts.sendBroadcast(intent);
	}

	/**
	 * Returns 0 when no state was saved, so 0 also serves as the default state.
	 */
	public final int getPlayedState(String videoId) {
		SQLiteDatabase sqlitedatabase = getReadableDatabase();
		Cursor cursor = sqlitedatabase.rawQuery("SELECT pstate FROM playedstate WHERE videoid=?", new String[] { videoId });
		int playedState = 0;

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();

			playedState = cursor.getInt(cursor.getColumnIndex("pstate"));
		}

		cursor.close();
		return playedState;
	}
}
