/*
 * Holds one channel shown in lists. It is built either from a key-value map or from search results
 * and subscriptions returned by the YouTube Data API. Each fill override calls the base method
 * first, which sets id and title, then replaces or adds the channel fields.
 */
package com.soldenix.android.foxtube.model;

import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Subscription;

import java.util.LinkedHashMap;

public class ChannelItem extends MediaItem {
	public String channelTitle;
	public String videoCount;
	public String subscriptionChannelId;
	
	public ChannelItem() {
		super();
		type = ItemType.CHANNEL;
	}
	
    /**
     * Keys "i" and "t" match the serialized names of id and title in MediaItem; a key that is
     * absent leaves its field null.
     */
    public ChannelItem(LinkedHashMap<String, String> kv) {
		this();
		if (kv.containsKey("i")) {
	    	this.id = kv.get("i");
	    }
	    if (kv.containsKey("t")) {
	    	this.title = kv.get("t");
	    }
		
		if (kv.containsKey("videoCount")) {
	    	this.videoCount = kv.get("videoCount");
	    }
		if (kv.containsKey("subscriptionChannelId")) {
	    	this.subscriptionChannelId = kv.get("subscriptionChannelId");
	    }
	}
	
	/**
	 * The base call stores the result's video id, so the channel id from the result then
	 * overwrites it.
	 */
	@Override
	public final void fillFromSearchResult(SearchResult sr) {
		super.fillFromSearchResult(sr);
		this.id = sr.getId().getChannelId();
        this.title = sr.getSnippet().getTitle();
        this.channelTitle = sr.getSnippet().getChannelTitle();
    }
	
	/**
	 * The base call leaves the subscription's own id in id, while the subscribed channel's id goes
	 * to subscriptionChannelId; a total item count of 42 is stored as "42".
	 */
	@Override
	public final void fillFromSubscription(Subscription subscription) {
		super.fillFromSubscription(subscription);
        subscriptionChannelId = subscription.getSnippet().getResourceId().getChannelId();
        videoCount = subscription.getContentDetails().getTotalItemCount().toString();
    }
}
