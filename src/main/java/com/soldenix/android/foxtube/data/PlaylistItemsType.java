/*
 * Gson type token for ArrayList<VideoItem>, used by PlaylistFile to read its JSON; the stored
 * PlaylistFile reference is never read.
 */
package com.soldenix.android.foxtube.data;

import com.google.gson.reflect.TypeToken;
import com.soldenix.android.foxtube.model.VideoItem;

import java.util.ArrayList;

final class PlaylistItemsType extends TypeToken<ArrayList<VideoItem>> {

	PlaylistItemsType(PlaylistFile playlistfile) {
		this.PlaylistFile = playlistfile;
	}

	final PlaylistFile PlaylistFile;

}
