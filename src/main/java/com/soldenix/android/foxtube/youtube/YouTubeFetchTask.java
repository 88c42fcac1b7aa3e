/*
 * Runs one YouTube Data API fetch on a background thread and gathers MediaItem results for the UI,
 * with the kind of fetch chosen by a TaskType. doInBackground calls runFetch, which rebuilds the
 * shared static YouTube client (API key only when MainActivity has no credential,
 * credential-backed otherwise) and then dispatches on mode to one loader: keyword or related
 * searches, playlist contents, the user's own playlists, subscriptions or special playlists, or
 * subscription feeds. Each loader saves a page token or start index in public fields for the next
 * page, fills `results`, and posts runnables through MainActivity.instance.runOnUiThread. Video
 * loaders then make batched follow-up requests for details and channel titles. A DiskCache lets
 * items already stored be marked selected and skip those follow-up lookups.
 */
package com.soldenix.android.foxtube.youtube;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ArrayMap;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Activity;
import com.google.api.services.youtube.model.ActivityListResponse;
import com.google.api.services.youtube.model.Channel;
import com.google.api.services.youtube.model.ChannelListResponse;
import com.google.api.services.youtube.model.PageInfo;
import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.PlaylistListResponse;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Subscription;
import com.google.api.services.youtube.model.SubscriptionListResponse;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.soldenix.android.foxtube.ApiKeyProvider;
import com.soldenix.android.foxtube.Constants;
import com.soldenix.android.foxtube.MainActivity;
import com.soldenix.android.foxtube.cache.DiskCache;
import com.soldenix.android.foxtube.model.ChannelItem;
import com.soldenix.android.foxtube.model.MediaItem;
import com.soldenix.android.foxtube.model.PlaylistEntry;
import com.soldenix.android.foxtube.model.VideoItem;
import com.soldenix.android.foxtube.ui.Prefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The String parameters passed to execute are ignored, and the String result is always null,
 * because every path through runFetch returns null.
 */
public final class YouTubeFetchTask extends AsyncTask<String, Void, String> {

    /**
     * Holds MediaItems under their getKey() values and channel titles under "c_" plus the channel
     * id. It is also read under the fixed keys for the user's playlists and subscriptions.
     */
    public DiskCache cache;
    /**
     * Set true when runFetch begins and cleared before runFetch returns from its loaders.
     */
    public boolean loading;
    /**
     * Zero-based paging offset, used only by the subscription-feed path. That path sends it plus
     * one as start-index and resets it to 0 after the last page.
     */
    public int startIndex = 0;
    /**
     * Only video searches send this as the search order.
     */
    public SearchOrder order;
    /**
     * Read before a paged request to resume from the previous page, then overwritten by that
     * response's token. It is null once the last page has been read.
     */
    public String nextPageToken;

    /**
     * Static, so every task instance shares it, and each runFetch call replaces it before any
     * loader uses it.
     */
    static YouTube youTube;

    /**
     * Backs the API-key-only client and the raw feed request in loadNewSubscriptionVideos.
     */
    private static final HttpTransport transport = new NetHttpTransport();

    static final JsonFactory jsonFactory = new JacksonFactory();


    /**
     * Most loaders clear this before refilling it. loadPlaylistItems only appends, so successive
     * playlist pages accumulate in the same list.
     */
    ArrayList<MediaItem> results;

    TaskType mode;
    /**
     * Holds the search text, video id or playlist id the mode needs. VIDEO_IN_CHANNEL and the
     * own-channel playlist modes overwrite it with a resolved playlist id before loading.
     */
    private String target;
    TaskCallback listener;
    GoogleAccountCredential credential;
    /**
     * When true, keyword searches are sent without a q parameter.
     */
    boolean queryDisabled = false;
    Context context;

    /**
     * Opens the DiskCache named "VideoInfoCache" for this task and starts with relevance ordering
     * and an empty result list.
     */
    public YouTubeFetchTask(Context c, String target, TaskType mode) {
        this.target = target;
        this.mode = mode;
        this.order = SearchOrder.RELEVANCE;
        this.results = new ArrayList<MediaItem>();
        this.cache = new DiskCache(c, "VideoInfoCache");
        this.context = c;
    }

    /**
     * The parameter is already typed as TaskCallback, so the instanceof test fails only for null.
     * A null listener therefore throws IllegalStateException.
     */
    public final void setListener(TaskCallback listener) {
        if (listener instanceof TaskCallback) {
            this.listener = listener;
        } else {
            throw new IllegalStateException("I must implement " + "OnSearchTaskListener interface");
        }
    }

    /**
     * Either a saved API page token or a nonzero feed offset means another page can be requested.
     */
    public final boolean hasMorePages() {
        return nextPageToken != null || startIndex != 0;
    }

    @Override
    protected final String doInBackground(String... params) {
        return runFetch();
    }

    /**
     * Casts the value stored under key. A missing key gives null, and a value that is not an
     * ArrayMap throws ClassCastException.
     */
    private static ArrayMap getNestedMap(ArrayMap map, String key) {
        return (ArrayMap) map.get(key);
    }


    /**
     * Adds nothing to the base behaviour, because results reach the UI through runOnUiThread
     * during the background work.
     */
    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
    }

    /**
     * The caller has already set the key, query or related-video id and any page token on search.
     * This method adds the type, field mask, page size and order, executes the request, and then
     * enriches the returned items.
     */
    private void handleVideoSearch(YouTube.Search.List search, Long NUMBER_OF_VIDEOS_RETURNED) {
        try {
            search.setType("video");
            // The field mask limits the response to these properties. nextPageToken is included so
            // the following page can be requested.
            search.setFields("nextPageToken, items(id/kind,id/videoId,snippet/title,snippet/thumbnails, snippet/publishedAt, snippet/channelTitle, snippet/channelId)");
            search.setMaxResults(NUMBER_OF_VIDEOS_RETURNED);
            // Sends the enum name in lower case, for example RELEVANCE becomes "relevance".
            search.setOrder(this.order.toString().toLowerCase());
            SearchListResponse response = search.execute();
            nextPageToken = response.getNextPageToken();

            List<SearchResult> searchResultList = response.getItems();
            if (searchResultList != null) {
                // Clearing happens only when the response has an items list. A null list leaves
                // the previous results in place and posts no notifications.
                results.clear();

                for (SearchResult searchResult : searchResultList) {
                    VideoItem vi = new VideoItem();
                    vi.fillFromSearchResult(searchResult);
                    // A cached item replaces the fresh one and is marked selected, so
                    // fillVideoDetails skips it. Its channel title is blanked and its channel id
                    // is taken from the new search result, so the title can be looked up again.
                    if (cache.contains(vi.getKey())) {
                        VideoItem cached = cache.get(vi.getKey(), VideoItem.class);
                        cached.selected = true;
                        cached.refreshDownloadState();
                        cached.channelTitle = "";
                        cached.channelId = vi.channelId;
                        vi = cached;
                    }


                    results.add(vi);

                    // Only items with an empty title try the "c_" cache here, which covers every
                    // cached item blanked above. Items the cache cannot resolve keep the empty
                    // title and are picked up by fillChannelTitles.
                    if(vi.channelTitle != null && vi.channelId != null && vi.channelTitle.length() <= 0) {
                        String title = cache.get("c_" + vi.channelId, String.class);
                        if(title != null && title.length() > 0) {
                            vi.channelTitle = title;
                        }
                    }

                }



                // Posted before the two follow-up requests, which block this background thread,
                // and again after them.
                MainActivity.instance.runOnUiThread(new NotifyItemsTask(this));

                // Details are fetched first and channel titles second. Both expect every element
                // of results to be a VideoItem.
                fillVideoDetails();
                fillChannelTitles();


                MainActivity.instance.runOnUiThread(new NotifyVideosCompleteTask(this));
            }

        } catch (UserRecoverableAuthIOException e) {
            MainActivity.instance.handleAuthRecovery(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads target as a playlist id, so callers must resolve it first. Pages are requested at the
     * given size and appended to results.
     */
    private void loadPlaylistItems(Long NUMBER_OF_VIDEOS_RETURNED) {
        try {

            YouTube.PlaylistItems.List playlistItemRequest = youTube.playlistItems().list("id, snippet");
            playlistItemRequest.setKey(ApiKeyProvider.getApiKey());
            playlistItemRequest.setPlaylistId(target);

            playlistItemRequest.setFields("nextPageToken, items("
                    + "snippet/resourceId, snippet/title"
                    + ", snippet/thumbnails, snippet/publishedAt, snippet/channelTitle, snippet/channelId)");

            playlistItemRequest.setMaxResults(NUMBER_OF_VIDEOS_RETURNED);
            // Without a saved token the first page is requested.
            if (nextPageToken != null) {
                playlistItemRequest.setPageToken(nextPageToken);
            }

            PlaylistItemListResponse response = playlistItemRequest.execute();

            nextPageToken = response.getNextPageToken();

            List<PlaylistItem> playlistItemList = response.getItems();

            if (playlistItemList != null) {

                for (PlaylistItem item : playlistItemList) {
                    VideoItem vi = new VideoItem();
                    vi.fillFromPlaylistItem(item);

                    // A cached item replaces the fresh one and is marked selected. Its channel
                    // title is restored from the "c_" cache only if that cache holds a non-empty
                    // title, so fillChannelTitles fetches the titles that are still empty.
                    if (cache.contains(vi.getKey())) {
                        vi = cache.get(vi.getKey(), VideoItem.class);
                        vi.selected = true;
                        vi.refreshDownloadState();
                        vi.channelTitle = "";

                        if(vi.channelId != null) {
                            String title = cache.get("c_" + vi.channelId, String.class);
                            if(title != null && title.length() > 0) {
                                vi.channelTitle = title;
                            }
                        }
                    }
                    results.add(vi);


                }

            }

            // These notifications and the follow-up requests run even when the response had no
            // items list.
            MainActivity.instance.runOnUiThread(new NotifyPlaylistItemsLoadedTask(this));



            fillVideoDetails();
            fillChannelTitles();

            MainActivity.instance.runOnUiThread(new NotifyPlaylistItemsCompleteTask(this));

        } catch (UserRecoverableAuthIOException e) {
            MainActivity.instance.handleAuthRecovery(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a playlist search on the caller's request, lists the entries at once, and then
     * fetches item counts in one batch for entries that were not cached.
     */
    private void handlePlaylistSearch(YouTube.Search.List search, Long NUMBER_OF_VIDEOS_RETURNED) {
        try {
            search.setType("playlist");
            search.setFields("nextPageToken, items(id/kind,id/playlistId,snippet/title)");
            search.setMaxResults(NUMBER_OF_VIDEOS_RETURNED);
            SearchListResponse response = search.execute();
            nextPageToken = response.getNextPageToken();

            List<SearchResult> searchResultList = response.getItems();
            if (searchResultList != null) {
                // results now holds only PlaylistEntry objects, which makes the casts in the count
                // loop below valid.
                results.clear();

                for (SearchResult searchResult : searchResultList) {
                    PlaylistEntry pl = new PlaylistEntry();
                    pl.fillFromSearchResult(searchResult);
                    if (cache.contains(pl.getKey())) {
                        pl = cache.get(pl.getKey(), PlaylistEntry.class);
                        pl.selected = true;
                        results.add(pl);
                    } else {
                        results.add(pl);
                    }
                }

                MainActivity.instance.runOnUiThread(new NotifyPlaylistsLoadedTask(this));

                // Build Playlist Item Count extra request
                StringBuilder ids = new StringBuilder();
                // Maps playlist id to entry so the counts returned by the batch request can be
                // matched to their rows on the UI thread.
                HashMap<String, PlaylistEntry> idPlaylistMap = new HashMap<String, PlaylistEntry>();


                for(MediaItem item : results) {
                    PlaylistEntry entry = (PlaylistEntry)item;
                    if(!entry.selected) {
                        // Ids are joined with a leading comma that is removed afterwards. For
                        // example, entries a and b give ",a,b", then "a,b".
                        ids.append("," + entry.id);
                        idPlaylistMap.put(entry.id, entry);
                    }
                }

                // If every entry came from the cache, no count request is sent.
                if(ids.length() > 0) {
                    ids.deleteCharAt(0);

                    YouTube.Playlists.List pListQuery = youTube.playlists().list("id, contentDetails");
                    pListQuery.setKey(ApiKeyProvider.getApiKey());
                    pListQuery.setFields("items(id, contentDetails/itemCount)");
                    pListQuery.setId(ids.toString());

                    PlaylistListResponse result = pListQuery.execute();

                    List<Playlist> playlistList = result.getItems();

                    // Counts are applied on the UI thread, together with the id map built above.
                    MainActivity.instance.runOnUiThread(new ApplyPlaylistCountsTask(this, playlistList, idPlaylistMap));
                }



                MainActivity.instance.runOnUiThread(new NotifyCompleteTask(this));

            }

        } catch (UserRecoverableAuthIOException e) {
            MainActivity.instance.handleAuthRecovery(e);
        } catch (Exception e) {
        }
    }

    /**
     * On the first page, a cached list is reused when a cheap request returning only pageInfo
     * reports the same total. Later pages, a missing cache or a changed total trigger a full
     * request for the page.
     */
    private void loadMyPlaylists(Long NUMBER_OF_VIDEOS_RETURNED) {
        try {
            results.clear();
            boolean needRefresh = true;

            if (cache.contains("MY_PLAYLIST_CACHE_KEY")) {
                // new ArrayList().getClass() is ArrayList.class. Each stored element is cast to
                // Map and copied into a LinkedHashMap to rebuild a PlaylistEntry.
                ArrayList cachedPlaylist = cache.get("MY_PLAYLIST_CACHE_KEY", new ArrayList().getClass());
                // When a page token is already saved, the cache is never used and the page is
                // fetched.
                needRefresh = nextPageToken != null;

                if(nextPageToken == null) {
                    YouTube.Playlists.List query = youTube.playlists().list("id");
                    query.setMine(true);
                    query.setFields("pageInfo");
                    PlaylistListResponse response = query.execute();
                    PageInfo pageInfo = response.getPageInfo();
                    // For example, 12 cached entries and a total of 12 use the cache, while a
                    // total of 13 forces a refresh.
                    int totalResults = pageInfo.getTotalResults();
                    if(totalResults != cachedPlaylist.size()) {
                        needRefresh = true;
                    } else {
                        needRefresh = false;
                    }
                }

                // The cached list is added whole, and nextPageToken stays null, so no further page
                // follows.
                if(!needRefresh) {
                    for (Object entry : cachedPlaylist) {
                        PlaylistEntry pl = new PlaylistEntry(new LinkedHashMap((Map) entry));
                        results.add(pl);
                    }
                }

            }

            if(needRefresh) {
                YouTube.Playlists.List playlistRequest = youTube.playlists().list("id, snippet, contentDetails");
                playlistRequest.setFields("nextPageToken, items(id, snippet/title, contentDetails/itemCount)");
                playlistRequest.setMine(true);
                playlistRequest.setMaxResults(NUMBER_OF_VIDEOS_RETURNED);
                if (nextPageToken != null) {
                    playlistRequest.setPageToken(nextPageToken);
                }
                PlaylistListResponse response = playlistRequest.execute();
                nextPageToken = response.getNextPageToken();
                List<Playlist> playlistList = response.getItems();
                if (playlistList != null) {
                    for (Playlist item : playlistList) {
                        PlaylistEntry pl = new PlaylistEntry();
                        pl.fillFromPlaylist(item);
                        // The item count is stored as text. The field mask requests
                        // contentDetails/itemCount so this value is present.
                        pl.itemCount = item.getContentDetails().getItemCount().toString();
                        results.add(pl);
                    }

                }
            }
            // Both notifications are posted whether the entries came from the cache or the
            // network.
            MainActivity.instance.runOnUiThread(new NotifyLoadedWithItemsTask(this));
            MainActivity.instance.runOnUiThread(new NotifyFinishedTask(this));
        } catch (UserRecoverableAuthIOException e) {
            MainActivity.instance.handleAuthRecovery(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a channel search on the caller's request and lists the channels. It then fetches
     * video counts in one batch for channels that were not found in the cache.
     */
    private void handleChannelSearch(YouTube.Search.List search, Long NUMBER_OF_VIDEOS_RETURNED) {
        try {
            search.setType("channel");
            search.setFields("nextPageToken, items(id/kind,id/channelId,snippet/title,snippet/channelTitle)");
            search.setMaxResults(NUMBER_OF_VIDEOS_RETURNED);
            SearchListResponse response = search.execute();
            nextPageToken = response.getNextPageToken();

            List<SearchResult> searchResultList = response.getItems();
            if (searchResultList != null) {
                results.clear();

                for (SearchResult searchResult : searchResultList) {
                    ChannelItem channel = new ChannelItem();
                    channel.fillFromSearchResult(searchResult);
                    if (cache.contains(channel.getKey())) {
                        channel = cache.get(channel.getKey(), ChannelItem.class);
                        channel.selected = true;
                        results.add(channel);
                    } else {
                        results.add(channel);
                    }
                }

                MainActivity.instance.runOnUiThread(new NotifyChannelsLoadedTask(this));

                StringBuilder ids = new StringBuilder();
                HashMap<String, ChannelItem> idChannelMap = new HashMap<String, ChannelItem>();

                // Every element is a ChannelItem here, because results was just cleared and
                // refilled from this search.
                for(MediaItem item : results) {
                    ChannelItem channelItem = (ChannelItem)item;
                    if(!channelItem.selected) {
                        ids.append("," + channelItem.id);
                        idChannelMap.put(channelItem.id, channelItem);
                    }
                }

                // Leading comma removed as in the playlist search. Cached channels are left out of
                // the count request.
                if(ids.length() > 0) {
                    ids.deleteCharAt(0);

                    YouTube.Channels.List cListQuery = youTube.channels().list("statistics");
                    cListQuery.setKey(ApiKeyProvider.getApiKey());
                    cListQuery.setFields("items(id, statistics/videoCount)");
                    cListQuery.setId(ids.toString());

                    ChannelListResponse result = cListQuery.execute();

                    List<Channel> channelList = result.getItems();

                    // The channel-id map lets the returned video counts be matched to their rows
                    // on the UI thread.
                    MainActivity.instance.runOnUiThread(new ApplyChannelCountsTask(this, channelList, idChannelMap));
                }

                MainActivity.instance.runOnUiThread(new NotifyChannelsCompleteTask(this));

            }

        } catch (UserRecoverableAuthIOException e) {
            MainActivity.instance.handleAuthRecovery(e);
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same cache-or-refresh rule as loadMyPlaylists, keyed on the subscription total.
     * Network pages are requested in alphabetical order.
     */
    private void loadMySubscriptions(Long NUMBER_OF_VIDEOS_RETURNED) {
        try {
            results.clear();
            boolean needRefresh = true;
            if (cache.contains("MY_SUBSCRIPTION_CACHE_KEY")) {
                ArrayList cachedSubscriptions = cache.get("MY_SUBSCRIPTION_CACHE_KEY", ArrayList.class);
                // A saved page token bypasses the cache and always fetches the requested page.
                needRefresh = nextPageToken != null;

                if(nextPageToken == null) {
                    YouTube.Subscriptions.List query = youTube.subscriptions().list("id");
                    query.setMine(true);
                    query.setFields("pageInfo");
                    SubscriptionListResponse response = query.execute();
                    PageInfo pageInfo = response.getPageInfo();
                    int totalResults = pageInfo.getTotalResults();
                    // Equal counts reuse the cached subscriptions. Any difference fetches the
                    // first page again.
                    if(totalResults != cachedSubscriptions.size()) {
                        needRefresh = true;
                    } else {
                        needRefresh = false;
                    }
                }

                if(!needRefresh) {
                    for (Object entry : cachedSubscriptions) {
                        // Each cached element is cast to Map and copied into a LinkedHashMap
                        // before it becomes a ChannelItem.
                        ChannelItem channel = new ChannelItem(new LinkedHashMap((Map) entry));
                        results.add(channel);
                    }
                }

            }

            if(needRefresh) {
                YouTube.Subscriptions.List subListQuery = youTube.subscriptions().list("id, snippet, contentDetails");
                subListQuery.setMine(true);
                subListQuery.setMaxResults(NUMBER_OF_VIDEOS_RETURNED);
                subListQuery.setOrder("alphabetical");
                if (nextPageToken != null) {
                    subListQuery.setPageToken(nextPageToken);
                }
                SubscriptionListResponse response = subListQuery.execute();
                nextPageToken = response.getNextPageToken();
                List<Subscription> items = response.getItems();
                if (items != null) {
                    for (Subscription item : items) {
                        ChannelItem channel = new ChannelItem();
                        channel.fillFromSubscription(item);
                        results.add(channel);
                    }
                }
            }

            MainActivity.instance.runOnUiThread(new NotifySubscriptionsLoadedTask(this));

            MainActivity.instance.runOnUiThread(new NotifyDoneTask(this));
        } catch (UserRecoverableAuthIOException e) {
            MainActivity.instance.handleAuthRecovery(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The load-started notification is posted first, and the client is then rebuilt for this run.
     * The dispatch tests the specific modes before the range test on mode.code, so those modes
     * never reach it. Any other mode falls through to the keyword search at the end.
     */
    private String runFetch() {

        try {
            MainActivity.instance.runOnUiThread(new NotifyLoadStartedTask(this));

            loading = true;


            // Without a credential, requests carry only the API key that each loader sets, through
            // EmptyRequestInitializer. With a credential, a saved account name, if one exists,
            // selects the account first.
            if (MainActivity.getCredential() == null) {
                /*
                 * The YouTube object is used to make all API requests.
				 */
                youTube = new YouTube.Builder(transport, jsonFactory, new EmptyRequestInitializer(this))
                        .setRootUrl(Constants.base("https://www.googleapis.com") + "/")
                        .setApplicationName("FoxTube").build();
            } else {
                //get saved account name
                credential = MainActivity.getCredential();
                if( credential == null ) {
                    return null;
                }

                // The account name is read from the "SafeAndroid" preferences under
                // "pref.account.name". A missing name leaves the credential's account as it was.
                String accountName = context.getSharedPreferences("SafeAndroid", 0).getString("pref.account.name", null);
                if(accountName != null)
                    credential.setSelectedAccountName(accountName);


                youTube = new YouTube.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential)
                        .setRootUrl(Constants.base("https://www.googleapis.com") + "/")
                        .setApplicationName("FoxTube").build();
            }

            // Every branch sets loading to false and returns null after its loader finishes.
            if (mode == TaskType.VIDEO_IN_PLAYLIST) {
                Long NUMBER_OF_VIDEOS_RETURNED = 25L;
                loadPlaylistItems(NUMBER_OF_VIDEOS_RETURNED);
                loading = false;
                return null;
            }

            if (mode == TaskType.RELATED_VIDEO) {
                Long NUMBER_OF_VIDEOS_RETURNED = 25L;
                try {
                    YouTube.Search.List search = youTube.search().list("id,snippet");
                    search.setKey(ApiKeyProvider.getApiKey());
                    search.setType("video");
                    // A related search sends no query text and no safe-search value, and it uses
                    // the fixed order that handleVideoSearch applies.
                    search.setRelatedToVideoId(target);
                    if (nextPageToken != null) {
                        search.setPageToken(nextPageToken);
                    }
                    handleVideoSearch(search, NUMBER_OF_VIDEOS_RETURNED);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                loading = false;
                return null;
            }

            if (mode == TaskType.VIDEO_IN_CHANNEL) {
                Long NUMBER_OF_VIDEOS_RETURNED = 25L;
                try {

                    YouTube.Channels.List chListQuery = youTube.channels().list("contentDetails");
                    chListQuery.setKey(ApiKeyProvider.getApiKey());
                    chListQuery.setId(target);

                    ChannelListResponse result = chListQuery.execute();
                    List<Channel> channelList = result.getItems();

                    if (channelList != null) {
                        // Only the first channel is used. An empty list throws, and the error is
                        // caught and printed below.
                        Channel channel = channelList.get(0);
                        // The channel's uploads playlist id replaces target so that
                        // loadPlaylistItems reads it.
                        target = channel.getContentDetails().getRelatedPlaylists().getUploads();

                        loadPlaylistItems(NUMBER_OF_VIDEOS_RETURNED);
                    }
                } catch (UserRecoverableAuthIOException e) {
                    MainActivity.instance.handleAuthRecovery(e);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                loading = false;
                return null;
            }


            if (mode == TaskType.NEW_SUBSCRIPTION_VIDEOS) {
                // The integer preference "v2nv" chooses the path: a value of 1 selects the
                // subscription feed, and any other value selects home activities.
                if(Prefs.getInt2("v2nv") == 1) {
                    loadNewSubscriptionVideos();
                } else {
                    loadHomeActivities();
                }

                loading = false;
                return null;
            }


            // Covers FAVORITES and every mode with a larger code. MY_PLAYLIST and MY_SUBSCRIPTION
            // get their own loaders, and the rest resolve a playlist on the user's own channel.
            if (mode.code >= TaskType.FAVORITES.code) {
                if (mode.code == TaskType.MY_PLAYLIST.code) {
                    loadMyPlaylists(25L);
                } else if (mode.code == TaskType.MY_SUBSCRIPTION.code) {
                    loadMySubscriptions(25L);
                } else {
                    Long NUMBER_OF_VIDEOS_RETURNED = 25L;
                    try {
                        YouTube.Channels.List chListQuery = youTube.channels().list("contentDetails");
                        chListQuery.setMine(true);
                        chListQuery.setMaxResults(NUMBER_OF_VIDEOS_RETURNED);
                        ChannelListResponse result = chListQuery.execute();

                        List<Channel> channelList = result.getItems();
                        if (channelList != null) {
                            // Pull out playlist IDs.
                            Channel channel = channelList.get(0);

                            // A mode not listed here leaves target as the caller passed it.
                            if (mode == TaskType.FAVORITES) {
                                target = channel.getContentDetails().getRelatedPlaylists().getFavorites();
                            } else if (mode == TaskType.LIKES) {
                                target = channel.getContentDetails().getRelatedPlaylists().getLikes();
                            } else if (mode == TaskType.UPLOADS) {
                                target = channel.getContentDetails().getRelatedPlaylists().getUploads();
                            } else if (mode == TaskType.WATCH_LATER) {
                                target = channel.getContentDetails().getRelatedPlaylists().getWatchLater();
                            } else if (mode == TaskType.WATCH_HISTORY) {
                                target = channel.getContentDetails().getRelatedPlaylists().getWatchHistory();
                            }

                            // A related playlist the channel does not expose comes back null, and
                            // the load is skipped.
                            if (target != null) {
                                loadPlaylistItems(NUMBER_OF_VIDEOS_RETURNED);
                            }
                        }
                    } catch (UserRecoverableAuthIOException e) {
                        MainActivity.instance.handleAuthRecovery(e);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                loading = false;
                return null;
            }


            Long NUMBER_OF_VIDEOS_RETURNED = 25L;
            YouTube.Search.List search = youTube.search().list("id,snippet");
            search.setKey(ApiKeyProvider.getApiKey());

            // Safe search defaults to strict when the preference has never been set.
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity.instance);
            boolean checkSafeSearch = sharedPref.getBoolean("safesearch", true);
            if(checkSafeSearch)
                search.setSafeSearch("strict");
            else
                search.setSafeSearch("none");

            if (!queryDisabled) {
                search.setQ(target);
            }

            if (nextPageToken != null) {
                search.setPageToken(nextPageToken);
            }

            // Modes other than these three build the search but never execute it.
            if (mode == TaskType.VIDEO) {
                handleVideoSearch(search, NUMBER_OF_VIDEOS_RETURNED);
            } else if (mode == TaskType.PLAYLIST) {
                handlePlaylistSearch(search, NUMBER_OF_VIDEOS_RETURNED);
            } else if (mode == TaskType.CHANNEL) {
                handleChannelSearch(search, NUMBER_OF_VIDEOS_RETURNED);
            }


        } catch (GoogleJsonResponseException e) {
            new StringBuilder("There was a service error: ").append(e.getDetails().getCode()).append(" : ")
                    .append(e.getDetails().getMessage());
        } catch (IOException e) {
        } catch (Throwable t) {
            t.printStackTrace();
        }

        loading = false;
        return null;
    }

    /**
     * Batches the ids of items not marked selected into one videos.list call and applies the
     * answers on the UI thread. It casts every result to VideoItem, so it runs only after the
     * video loaders.
     */
    private void fillVideoDetails() throws IOException {
        StringBuilder ids = new StringBuilder();
        HashMap<String, VideoItem> idVideoItemMap = new HashMap<String, VideoItem>();

        for(MediaItem item : results) {
            VideoItem videoItem = (VideoItem)item;
            if(!videoItem.selected) {
                ids.append("," + videoItem.id);
                idVideoItemMap.put(videoItem.id, videoItem);
            }
        }

        // If every item was served from the cache, no request is made.
        if(ids.length() > 0) {
            ids.deleteCharAt(0);

            YouTube.Videos.List vListQuery = youTube.videos().list("id, contentDetails, statistics, snippet");
            vListQuery.setKey(ApiKeyProvider.getApiKey());
            // The mask keeps only duration, definition, view, like and dislike counts, and the
            // channel id for each video.
            vListQuery.setFields("items(id, contentDetails/duration, contentDetails/definition, statistics/viewCount, statistics/likeCount, statistics/dislikeCount, snippet/channelId)");
            vListQuery.setId(ids.toString());

            VideoListResponse videoListResponse = vListQuery.execute();
            List<Video> result = videoListResponse.getItems();

            MainActivity.instance.runOnUiThread(new ApplyVideoDetailsTask(this, result, idVideoItemMap));
        }
    }

    /**
     * Collects the distinct channel ids of items whose title is empty and fetches their titles in
     * one request. channelTitle must not be null, or the length call throws. Each title is also
     * written to the cache under "c_" plus the id, which the video loaders read on later runs.
     */
    private void fillChannelTitles() throws IOException {
        StringBuilder ids = new StringBuilder();
        // The set removes duplicates, so three videos from the same channel add one id to the
        // request.
        Set<String> channelIdSet = new HashSet<String>();

        for (MediaItem item : results) {
            VideoItem vi = (VideoItem) item;
            if (vi.channelTitle.length() <= 0) {
                channelIdSet.add(vi.channelId);
            }
        }

        // HashSet order is unspecified. This does not matter because the answers are matched by
        // channel id.
        Iterator<String> channelIds = channelIdSet.iterator();
        while (channelIds.hasNext()) {
            String channelId = channelIds.next();
            ids.append("," + channelId);
        }

        if (ids.length() > 0) {
            ids.deleteCharAt(0);

            YouTube.Channels.List cListQuery = youTube.channels().list("snippet,statistics");
            cListQuery.setKey(ApiKeyProvider.getApiKey());
            cListQuery.setFields("items(id,snippet(title),statistics)");
            cListQuery.setId(ids.toString());

            ChannelListResponse channelListResponse = cListQuery.execute();

            List<Channel> result = channelListResponse.getItems();
            if (result != null) {
                HashMap<String, String> channelNameMap = new HashMap<String, String>();
                for (Channel channel : result) {
                    channelNameMap.put(channel.getId(), channel.getSnippet().getTitle());
                    cache.put("c_" + channel.getId(), channel.getSnippet().getTitle());
                }
                MainActivity.instance.runOnUiThread(new ApplyChannelNamesTask(this, channelNameMap));
            }
        }
    }

    /**
     * Reads the legacy subscription feed with the account's access token, pages it through
     * startIndex, and then loads the listed videos through videos.list. If no token can be
     * obtained, it falls back to loadHomeActivities.
     */
    private void loadNewSubscriptionVideos() {
        GoogleAccountCredential credential = MainActivity.getCredential();
        String accessToken = null;

        try {
            accessToken = credential.getToken();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (GoogleAuthException e) {
            e.printStackTrace();
        }

        if (accessToken == null) {
            loadHomeActivities();
            return;
        }

        // start-index is one-based, so a startIndex of 0 requests entry 1 and a startIndex of 25
        // requests entry 26. The token is sent as a query parameter.
        String url = Constants.base("https://gdata.youtube.com") + "/feeds/api/users/default/newsubscriptionvideos?v=2&alt=json&"
                + "fields=openSearch:totalResults,openSearch:startIndex,entry(media:group(yt:videoid))"
                + "&max-results=25" + "&start-index="
                + (startIndex + 1) + "&access_token=" + accessToken;

        HttpRequestFactory requestFactory = transport.createRequestFactory(new JsonParserInitializer(this));
        GenericUrl genericUrl = new GenericUrl(url);
        HttpRequest request;

        try {
            request = requestFactory.buildGetRequest(genericUrl);

            HttpResponse response;
            response = request.execute();

            GenericJson json = response.parseAs(GenericJson.class);
            // In this JSON form, the colons in the field names appear as "$" and each text value
            // sits under "$t". That is why openSearch:startIndex is read as
            // "openSearch$startIndex".
            ArrayMap feed = (ArrayMap) json.get("feed");

            String startIndexString = getNestedMap(feed, "openSearch$startIndex").get("$t").toString();
            String totalResultsString = getNestedMap(feed, "openSearch$totalResults").get("$t").toString();

            int feedStartIndex = Integer.parseInt(startIndexString);
            int feedTotalResults = Integer.parseInt(totalResultsString);

            // With a total of 60, feed start 1 gives 26<=60, so startIndex becomes 25. Start 26
            // gives 51<=60, so it becomes 50. Start 51 gives 76>60, so it resets to 0 and
            // hasMorePages turns false when no page token is saved.
            if (feedStartIndex + 25 <= feedTotalResults) {
                startIndex += 25;
            } else {
                startIndex = 0;
            }

            ArrayList feedEntries = (ArrayList) feed.get("entry");

            StringBuilder ids = new StringBuilder();

            for (int i = 0, cnt = feedEntries.size(); i < cnt; i++) {
                ArrayMap arrayItem = (ArrayMap) feedEntries.get(i);
                ArrayMap mediaGroup = getNestedMap(arrayItem, "media$group");
                ArrayMap videoId = getNestedMap(mediaGroup, "yt$videoid");

                String id = videoId.get("$t").toString();
                ids.append("," + id);
            }

            // Results are replaced only when the feed listed at least one video. An empty page
            // keeps the previous results and posts nothing.
            if (ids.length() > 0) {
                results.clear();

                if (ids.length() > 0) {
                    ids.deleteCharAt(0);

                    YouTube.Videos.List vListQuery;

                    vListQuery = youTube.videos().list("id, contentDetails, statistics, snippet");
                    vListQuery.setKey(ApiKeyProvider.getApiKey());
                    vListQuery.setId(ids.toString());

                    VideoListResponse videoListResponse = vListQuery.execute();
                    List<Video> videoList = videoListResponse.getItems();
                    if (videoList != null) {
                        for (Video video : videoList) {
                            VideoItem vi = new VideoItem();
                            vi.fillFromVideo(video);
                            // Blanking every title makes fillChannelTitles look up the channel of
                            // each video.
                            vi.channelTitle = "";
                            results.add(vi);

                            // Caching each video means later searches that return it mark it as
                            // selected and skip its detail lookup.
                            cache.put(vi.getKey(), vi);
                        }

                        fillChannelTitles();

                        MainActivity.instance.runOnUiThread(new NotifySubscriptionVideosTask(this));

                    }
                }

                MainActivity.instance.runOnUiThread(new NotifySubscriptionVideosCompleteTask(this));
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the home activity feed, keeps only upload activities, and loads those videos with one
     * videos.list call. Unlike the subscription feed, it does not fetch channel titles.
     */
    private void loadHomeActivities() {
        try {
            YouTube.Activities.List activityListRequest = youTube.activities().list("snippet, contentDetails");
            activityListRequest.setHome(true);
            Long NUMBER_OF_VIDEOS_RETURNED = 25L;
            activityListRequest.setMaxResults(NUMBER_OF_VIDEOS_RETURNED);
            if (nextPageToken != null) {
                activityListRequest.setPageToken(nextPageToken);
            }
            ActivityListResponse response = activityListRequest.execute();
            nextPageToken = response.getNextPageToken();

            List<Activity> itemList = response.getItems();
            if (itemList != null) {
                results.clear();
                StringBuilder ids = new StringBuilder();
                for (Activity activity : itemList) {
                    // Activity types other than "upload" are dropped and add no video id.
                    if(activity.getSnippet().getType().equals("upload")) {
                        ids.append("," + activity.getContentDetails().getUpload().getVideoId());
                    }
                }

                if (ids.length() > 0) {
                    ids.deleteCharAt(0);

                    YouTube.Videos.List vListQuery;

                    vListQuery = youTube.videos().list("id, contentDetails, statistics, snippet");
                    vListQuery.setKey(ApiKeyProvider.getApiKey());
                    vListQuery.setId(ids.toString());

                    VideoListResponse videoListResponse = vListQuery.execute();
                    List<Video> videoList = videoListResponse.getItems();
                    if (videoList != null) {
                        for (Video video : videoList) {
                            VideoItem vi = new VideoItem();
                            vi.fillFromVideo(video);
                            results.add(vi);

                            cache.put(vi.getKey(), vi);
                        }

                        MainActivity.instance.runOnUiThread(new NotifySubscriptionVideosWithItemsTask(this));

                    }
                }

                // Posted whenever the response had an items list, even if it contained no uploads.
                MainActivity.instance.runOnUiThread(new NotifySubscriptionVideosRefreshDoneTask(this));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
