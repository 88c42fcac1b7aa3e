/*
 * Base type for videos, playlists and channels: Gson serializes title and id under "t" and "i",
 * while type and the UI flags are transient and are not serialized. Subclasses set type in their
 * constructors and override the fill methods, usually calling these first, to copy fields from
 * YouTube Data API responses.
 */
package com.soldenix.android.foxtube.model;

import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Subscription;
import com.google.gson.annotations.SerializedName;

public class MediaItem {
	@SerializedName("t")
	public String title;
	
	@SerializedName("i")
	public String id;
	
    public transient ItemType type;
    public transient boolean selected;
    public transient boolean loaded;
    
    public MediaItem() {
    }
    
    /**
     * Builds the cache key from type and id, e.g. VIDEO with id abc gives "VIDEO_abc"; type must
     * be set first, or this throws a NullPointerException.
     */
    public final String getKey() {
    	return type.toString() +
    			"_" + this.id;
    }
    
    public void fillFromPlaylist(Playlist p) {
    	id = p.getId();
    	title = p.getSnippet().getTitle();
    }
    
    public void fillFromPlaylistItem(PlaylistItem p) {
    	id = p.getSnippet().getResourceId().getVideoId();
    	title = p.getSnippet().getTitle();
    }
    
    public void fillFromSearchResult(SearchResult sr) {
    	id = sr.getId().getVideoId();
        title = sr.getSnippet().getTitle();
    }
	
	public void fillFromSubscription(Subscription subscription) {
		id = subscription.getId();
		title = subscription.getSnippet().getTitle();
    }
    
    /**
     * Copies title, type and both flags, but leaves id as it is.
     */
    public final void copyFrom(MediaItem source) {
    	title = source.title;
    	type = source.type;
    	
    	selected = source.selected;
    	
    	loaded = source.loaded;
    }
}
