/*
 * Holds one video with its listing details and its transient download and playback state. The
 * listing fill methods set id, title, thumbnail, date and channel id, and leave channelTitle
 * empty. fillFromVideo then adds duration, definition, view count and rating, and
 * ApplyChannelNamesTask can later fill the empty channel title. refreshDownloadState works out the
 * download state from VideoCache lookups.
 */
package com.soldenix.android.foxtube.model;

import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Video;
import com.google.gson.annotations.SerializedName;
import com.soldenix.android.foxtube.backend.VideoCache;
import com.soldenix.android.foxtube.data.InfoDatabase;
import com.soldenix.android.foxtube.ui.AppUtils;

import java.text.NumberFormat;

public class VideoItem extends MediaItem {
	@SerializedName("th")
	public String thumbnailUrl;

	@SerializedName("o")
	public String channelTitle;
	
	@SerializedName("v")
	public String viewCount;
	
	@SerializedName("r")
	public String rating;
	
	@SerializedName("d")
	public String publishedDate;
	
	@SerializedName("hd")
	public String definition;
	
	@SerializedName("du")
	public String duration;
	
	@SerializedName("or")
	public int order;

	@SerializedName("cid")
	public String channelId;

	public transient String streamUrl;
	
	/**
	 * Stays at VideoState.INITIAL until refreshDownloadState replaces it.
	 */
	public transient int downloadState = VideoState.INITIAL;
	public transient String localPath;

	
	public transient int playbackPosition = -1;
	public transient int progress;

	
	/**
	 * Byte counts that refreshDownloadState copies from a VideoCache entry when the video is
	 * partly cached or downloading.
	 */
	public transient long cachedSize = 0L;
	public transient long fileSize = 0L;
	
	public VideoItem() {
		super();
		type = ItemType.VIDEO;
		cachedSize = 0L;
	}
	
	/**
	 * The thumbnail is read only when thumbnails are present; the date keeps the first 10
	 * characters of the timestamp's string form, which is the year-month-day part of an RFC 3339
	 * timestamp.
	 */
	@Override
    public final void fillFromPlaylistItem(PlaylistItem pli) {
    	super.fillFromPlaylistItem(pli);
    	if (pli.getSnippet().getThumbnails() != null) {
    		this.thumbnailUrl = pli.getSnippet().getThumbnails().getDefault().getUrl();
    	}
        this.publishedDate = pli.getSnippet().getPublishedAt().toString().substring(0, 10);
        this.channelId = pli.getSnippet().getChannelId();
        // Set to empty rather than null because ApplyChannelNamesTask reads its length before
        // filling it.
        this.channelTitle = "";
    }
	
	@Override
    public final void fillFromSearchResult(SearchResult sr) {
    	super.fillFromSearchResult(sr);
    	if (sr.getSnippet().getThumbnails() != null) {
    		this.thumbnailUrl = sr.getSnippet().getThumbnails().getDefault().getUrl();
    	}
        this.publishedDate = sr.getSnippet().getPublishedAt().toString().substring(0, 10);
        this.channelId = sr.getSnippet().getChannelId();
        this.channelTitle = "";
    }
    
    /**
     * Fills only the listing fields that are still null, so values from an earlier listing fill
     * are kept. It then always overwrites duration, definition, channel id, view count and rating
     * with the video's details.
     */
    public final void fillFromVideo(Video video) {
    	if (id == null) {
    		id = video.getId();
    	}
        
        if (title == null) {
        	this.title = video.getSnippet().getTitle();
        }
        
        if (thumbnailUrl == null) {
	    		thumbnailUrl = video.getSnippet().getThumbnails().getDefault().getUrl();
        }
        
        if (publishedDate == null) {
    		publishedDate = video.getSnippet().getPublishedAt().toString().substring(0, 10);
    	}
        
        if (channelId == null) {
    		channelId = video.getSnippet().getChannelId();
    	}
        
        duration = video.getContentDetails().getDuration();
        definition = video.getContentDetails().getDefinition();        
        
        // AppUtils.formatDuration turns the raw content-details duration string into the form that
        // is stored.
        duration = AppUtils.formatDuration(duration);
        channelId = video.getSnippet().getChannelId();
        // Uses the default locale's grouping, e.g. 1234567 becomes "1,234,567" in an English
        // locale.
        viewCount = NumberFormat.getIntegerInstance().format(video.getStatistics().getViewCount());
        
        // Rating on a 0-5 scale from the share of likes among all votes
        int likeCount = video.getStatistics().getLikeCount() == null ? 0 : Integer.parseInt(video.getStatistics().getLikeCount().toString());
    	// A missing count counts as zero; a count above Integer.MAX_VALUE makes parseInt throw.
    	int dislikeCount = video.getStatistics().getDislikeCount() == null ? 0 : Integer.parseInt(video.getStatistics().getDislikeCount().toString());
    	// Example: 90 likes and 10 dislikes give 90*5/100 = 4.5, formatted as "4.5" with the
    	// locale's decimal separator; with no votes the rating is "0.0", which avoids dividing by
    	// zero.
    	if (likeCount + dislikeCount > 0) {
    		rating = String.format("%.1f", (float)(likeCount) * 5 / (float)(likeCount + dislikeCount));
    	} else {
    		rating = "0.0";
    	}
    }
    
    /**
     * Checks three cases in order: fully cached, then blocked, then a partial cache entry. An
     * entry means the download is either running or incomplete, and its byte counts are copied
     * into fileSize and cachedSize. No entry means NOT_CACHED.
     */
    public final void refreshDownloadState() {
    	if (VideoCache.isCached(this.id)) {
    		this.downloadState = VideoState.CACHED;
    	} else if (VideoCache.isBlocked(this.id)) {
    		this.downloadState = VideoState.BLOCKED;
    	} else {
    		VideoCache entry = VideoCache.findEntry(this.id);
    		if (entry == null) {
    			this.downloadState = VideoState.NOT_CACHED;
    		} else {
    			InfoDatabase.getInstance();
    			this.fileSize = entry.totalBytes;
    			this.cachedSize = entry.cachedBytes;
    			
    			if (entry.downloading) {
    				this.downloadState = VideoState.DOWNLOADING;
    			} else {
    				this.downloadState = VideoState.INCOMPLETE;
    			}
    			
    		}
    	}
    }
}
