/*
 * Holds one playlist shown in lists, built from a key-value map or filled from playlist and search
 * results; the constructor sets its type to PLAYLIST.
 */
package com.soldenix.android.foxtube.model;

import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.SearchResult;

import java.util.LinkedHashMap;

public class PlaylistEntry extends MediaItem {
	public String itemCount;

	public PlaylistEntry() {
		super();
		type = ItemType.PLAYLIST;
	}
	
    /**
     * The item count is read from the "trackCount" key; any missing key leaves its field null.
     */
    public PlaylistEntry(LinkedHashMap<String, String> kv) {
		this();
		if (kv.containsKey("i")) {
	    	this.id = kv.get("i");
	    }
	    if (kv.containsKey("t")) {
	    	this.title = kv.get("t");
	    }
		
		if (kv.containsKey("trackCount")) {
	    	this.itemCount = kv.get("trackCount");
	    }
	}

	@Override
	public final void fillFromPlaylist(Playlist p) {
		super.fillFromPlaylist(p);
    }
	
	/**
	 * The base call stores the video id; the playlist id from the result then replaces it.
	 */
	@Override
	public final void fillFromSearchResult(SearchResult sr) {
		super.fillFromSearchResult(sr);
		this.id = sr.getId().getPlaylistId();
        this.title = sr.getSnippet().getTitle();
    }
}
