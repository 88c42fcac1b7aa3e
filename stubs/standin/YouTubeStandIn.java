// Local stand-in for YouTube's servers (not part of the app): Data API v3, the v2 feed of new subscription videos,
// watch page and streams, search suggestions, OAuth userinfo, images and the remote config, answered from a Catalogue
// on 127.0.0.1.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;

/**
 * Answers the app's YouTube, Google OAuth and remote-config requests on a loopback-only HTTP
 * server, using an in-memory Catalogue, so nothing reaches Google. handle routes each request by
 * path. Data API calls, the subscription feed, the watch page, stream lookups and suggestions read
 * or change the catalogue while holding its lock. Writes, which are playlist create, update and
 * delete and unsubscribe, change only that catalogue and are lost when the process ends.
 */
public final class YouTubeStandIn {
    private final Catalogue cat;
    private final HttpServer server;
    private final ExecutorService pool;
    private final String base;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private int created;

    private YouTubeStandIn(Catalogue cat, int port) throws IOException {
        this.cat = cat;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "youtube-standin");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.start();
    }

    public static YouTubeStandIn start(Catalogue cat) throws IOException {
        return new YouTubeStandIn(cat, 0);
    }

    public static YouTubeStandIn start(Catalogue cat, int port) throws IOException {
        return new YouTubeStandIn(cat, port);
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Usage: YouTubeStandIn catalogue.json [port] - prints the base URL and serves until killed. */
    public static void main(String[] args) throws IOException {
        YouTubeStandIn s = start(Catalogue.load(new File(args[0])), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(s.baseUrl());
    }

    /** A refusal in the shape of Google's JSON errors. */
    private static final class ApiError extends RuntimeException {
        final int code;
        final String reason;

        ApiError(int code, String reason, String message) {
            super(message);
            this.code = code;
            this.reason = reason;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/youtube/v3/")) {
                Object answer;
                synchronized (cat) {
                    answer = api(ex, path.substring(12), q);
                }
                if (answer == null) {
                    ex.sendResponseHeaders(204, -1);
                } else {
                    send(ex, 200, "application/json; charset=UTF-8", gson.toJson(answer));
                }
            } else if (path.equals("/watch")) {
                send(ex, 200, "text/html; charset=utf-8", watchPage(q.get("v")));
            } else if (path.equals("/feeds/api/users/default/newsubscriptionvideos")) {
                send(ex, 200, "application/json; charset=UTF-8", gson.toJson(newSubscriptionVideos(ex, q)));
            } else if (path.equals("/videoplayback")) {
                stream(ex, q);
            } else if (path.equals("/complete/search")) {
                send(ex, 200, "text/xml; charset=UTF-8", suggestions(q.get("q")));
            } else if (path.equals("/oauth2/v1/userinfo")) {
                Catalogue.Account a = mine(ex, q);
                // The user id is a hash of the account name and the email is the bare name, not
                // Google's numeric account id and mail address.
                send(ex, 200, "application/json; charset=UTF-8", gson.toJson(m("id", String.valueOf(a.name.hashCode() & 0x7fffffffL),
                        "email", a.name, "picture", base + "/photo/" + enc(a.name) + ".png")));
            } else if (path.equals("/config")) {
                send(ex, 200, "application/json; charset=UTF-8", "{}");
            } else if ((path.startsWith("/vi/") || path.startsWith("/photo/")) && path.endsWith(".png")) {
                ex.getResponseHeaders().set("Content-Type", "image/png");
                // Thumbnails and profile photos are one-colour PNGs of 120x90 or 96x96 pixels,
                // chosen from a hash of the path, whereas YouTube serves real JPEG pictures.
                byte[] png = png(path.hashCode(), path.startsWith("/vi/") ? 120 : 96, path.startsWith("/vi/") ? 90 : 96);
                ex.sendResponseHeaders(200, png.length);
                ex.getResponseBody().write(png);
            } else {
                throw new ApiError(404, "notFound", "Not Found");
            }
        } catch (ApiError e) {
            if (e.code == 401) ex.getResponseHeaders().set("WWW-Authenticate", "Bearer realm=\"https://accounts.google.com/\"");
            send(ex, e.code, "application/json; charset=UTF-8", gson.toJson(m("error", m(
                    "errors", List.of(m("domain", "global", "reason", e.reason, "message", e.getMessage())),
                    "code", e.code, "message", e.getMessage()))));
        } catch (IOException e) {
            // the client went away
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
        }
        return q;
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static List<String> split(String s) {
        List<String> l = new ArrayList<>();
        if (s != null) for (String p : s.split(",")) if (!p.trim().isEmpty()) l.add(p.trim());
        return l;
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    /** The account of the "Bearer ya29.<name>" header or access_token parameter; null when none is sent. */
    private Catalogue.Account account(HttpExchange ex, Map<String, String> q) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : q.get("access_token");
        if (token == null) return null;
        // Unlike Google, which checks opaque tokens it issued, this accepts any token made of
        // "ya29." plus a catalogue account name as that account, with no expiry and no scope
        // check.
        Catalogue.Account a = token.startsWith("ya29.") ? cat.account(token.substring(5)) : null;
        if (a == null) throw new ApiError(401, "authError", "Invalid Credentials");
        return a;
    }

    private Catalogue.Account mine(HttpExchange ex, Map<String, String> q) {
        Catalogue.Account a = account(ex, q);
        if (a == null) throw new ApiError(401, "required", "Login Required");
        return a;
    }

    // ---- Data API v3 ----

    private Object api(HttpExchange ex, String resource, Map<String, String> q) throws IOException {
        String method = ex.getRequestMethod();
        boolean mine = "true".equals(q.get("mine"));
        if (resource.equals("playlists") && !method.equals("GET")) return writePlaylist(ex, method, q);
        if (resource.equals("subscriptions") && method.equals("DELETE")) {
            Catalogue.Account a = mine(ex, q);
            for (String cid : a.subscriptions) {
                // Subscription ids are built here as "SUB_" plus the channel id, where YouTube
                // uses opaque ids.
                if (("SUB_" + cid).equals(q.get("id"))) {
                    a.subscriptions.remove(cid);
                    return null;
                }
            }
            throw new ApiError(404, "subscriptionNotFound", "Subscription not found");
        }
        if (!method.equals("GET")) throw new ApiError(405, "methodNotAllowed", "Method not allowed");
        List<Object> items = new ArrayList<>();
        switch (resource) {
            case "search":
                return page("youtube#searchListResponse", search(q), q);
            case "videos":
                if (!q.containsKey("id")) throw new ApiError(400, "missingRequiredParameter", "No filter selected.");
                for (String id : new LinkedHashSet<>(split(q.get("id")))) {
                    Catalogue.Video v = cat.video(id);
                    if (v != null) items.add(video(v));
                }
                return page("youtube#videoListResponse", items, null);
            case "channels":
                if (mine) {
                    items.add(myChannel(mine(ex, q)));
                } else if (q.containsKey("id")) {
                    for (String id : new LinkedHashSet<>(split(q.get("id")))) {
                        Catalogue.Channel c = cat.channel(id);
                        if (c != null) items.add(channel(c));
                    }
                } else {
                    throw new ApiError(400, "missingRequiredParameter", "No filter selected.");
                }
                return page("youtube#channelListResponse", items, null);
            case "playlists":
                if (mine) {
                    for (String id : mine(ex, q).playlists) {
                        Catalogue.Playlist p = cat.playlist(id);
                        if (p != null) items.add(playlist(p));
                    }
                    return page("youtube#playlistListResponse", items, q);
                }
                if (!q.containsKey("id")) throw new ApiError(400, "missingRequiredParameter", "No filter selected.");
                for (String id : new LinkedHashSet<>(split(q.get("id")))) {
                    Catalogue.Playlist p = cat.playlist(id);
                    if (p != null) items.add(playlist(p));
                }
                return page("youtube#playlistListResponse", items, null);
            case "playlistItems": {
                String pid = q.get("playlistId");
                List<Catalogue.Video> vs = playlistVideos(pid);
                if (vs == null) throw new ApiError(404, "playlistNotFound", "The playlist identified with the request's playlistId parameter cannot be found.");
                for (int i = 0; i < vs.size(); i++) items.add(playlistItem(pid, i, vs.get(i)));
                return page("youtube#playlistItemListResponse", items, q);
            }
            case "subscriptions": {
                if (!mine) throw new ApiError(400, "missingRequiredParameter", "No filter selected.");
                Catalogue.Account a = mine(ex, q);
                List<Catalogue.Channel> subs = new ArrayList<>();
                for (String cid : a.subscriptions) {
                    Catalogue.Channel c = cat.channel(cid);
                    if (c != null) subs.add(c);
                }
                if ("alphabetical".equals(q.get("order"))) subs.sort(Comparator.comparing(c -> c.title.toLowerCase(Locale.ROOT)));
                for (Catalogue.Channel c : subs) {
                    // newItemCount is always 0 here, however many videos the channel has.
                    items.add(m("kind", "youtube#subscription", "id", "SUB_" + c.id,
                            "snippet", m("title", c.title, "description", c.description, "channelId", a.channelId(),
                                    "resourceId", m("kind", "youtube#channel", "channelId", c.id), "thumbnails", thumbs(c.id)),
                            "contentDetails", m("totalItemCount", (long) uploads(c).size(), "newItemCount", 0L, "activityType", "all")));
                }
                return page("youtube#subscriptionListResponse", items, q);
            }
            case "activities": {
                if (!"true".equals(q.get("home"))) throw new ApiError(400, "missingRequiredParameter", "No filter selected.");
                for (String id : mine(ex, q).home) {
                    Catalogue.Video v = cat.video(id);
                    if (v == null) continue;
                    Map<String, Object> s = snippet(v);
                    s.put("type", "upload");
                    items.add(m("kind", "youtube#activity", "id", "ACT_" + v.id, "snippet", s,
                            "contentDetails", m("upload", m("videoId", v.id))));
                }
                return page("youtube#activityListResponse", items, q);
            }
            default:
                throw new ApiError(404, "notFound", "Not Found");
        }
    }

    /** One page of a list answer as maxResults (default 5, at most 50) and pageToken pick it; q == null: all items. */
    private static Map<String, Object> page(String kind, List<Object> all, Map<String, String> q) {
        int from = 0, max = all.size();
        if (q != null) {
            try {
                // An out-of-range maxResults is clamped to 0..50 here, where the real API refuses
                // it. Page tokens are plain "P" plus an item index, not opaque strings, so any
                // such token a client builds is accepted, and a negative index becomes 0.
                max = Math.min(50, Math.max(0, Integer.parseInt(q.getOrDefault("maxResults", "5"))));
                if (q.containsKey("pageToken")) from = Math.max(0, Integer.parseInt(q.get("pageToken").substring(1)));
            } catch (RuntimeException e) {
                throw new ApiError(400, "invalidPageToken", "The request specifies an invalid page token or maxResults.");
            }
        }
        int to = Math.min(all.size(), from + max);
        Map<String, Object> r = m("kind", kind);
        if (max > 0 && to < all.size()) r.put("nextPageToken", "P" + to);
        if (from > 0) r.put("prevPageToken", "P" + Math.max(0, from - max));
        r.put("pageInfo", m("totalResults", all.size(), "resultsPerPage", max));
        r.put("items", all.subList(Math.min(from, to), to));
        return r;
    }

    private List<Object> search(Map<String, String> q) {
        Set<String> types = new LinkedHashSet<>(split(q.getOrDefault("type", "video,channel,playlist")));
        List<Object> found = new ArrayList<>();
        String related = q.get("relatedToVideoId");
        if (related != null) {
            Catalogue.Video r = cat.video(related);
            if (r != null) {
                for (Catalogue.Video v : cat.videos) if (v != r && Objects.equals(v.channelId, r.channelId)) found.add(v);
                for (Catalogue.Video v : cat.videos) if (!Objects.equals(v.channelId, r.channelId)) found.add(v);
            }
        } else {
            List<String> words = words(q.get("q"));
            if (types.contains("video")) for (Catalogue.Video v : cat.videos) if (words(v.title).containsAll(words)) found.add(v);
            if (types.contains("channel")) for (Catalogue.Channel c : cat.channels) if (words(c.title).containsAll(words)) found.add(c);
            if (types.contains("playlist")) for (Catalogue.Playlist p : cat.playlists) if (words(p.title).containsAll(words)) found.add(p);
        }
        // Search has no relevance ranking. "relevance", which is the default, and any unknown
        // order keep catalogue order. A match only needs the title to contain every query word.
        String order = q.getOrDefault("order", "relevance").toLowerCase(Locale.ROOT);
        Comparator<Object> by = null;
        if (order.equals("date")) {
            by = Comparator.comparing(o -> o instanceof Catalogue.Video ? OffsetDateTime.parse(((Catalogue.Video) o).publishedAt).toInstant().toEpochMilli() : Long.MIN_VALUE);
        } else if (order.equals("viewcount")) {
            by = Comparator.comparing(o -> o instanceof Catalogue.Video ? ((Catalogue.Video) o).viewCount : -1L);
        } else if (order.equals("rating")) {
            by = Comparator.comparing(o -> o instanceof Catalogue.Video ? rating((Catalogue.Video) o) : -1.0);
        }
        if (by != null) found.sort(by.reversed());
        List<Object> items = new ArrayList<>();
        for (Object o : found) {
            if (o instanceof Catalogue.Video) {
                Catalogue.Video v = (Catalogue.Video) o;
                items.add(m("kind", "youtube#searchResult", "id", m("kind", "youtube#video", "videoId", v.id), "snippet", snippet(v)));
            } else if (o instanceof Catalogue.Channel) {
                Catalogue.Channel c = (Catalogue.Channel) o;
                items.add(m("kind", "youtube#searchResult", "id", m("kind", "youtube#channel", "channelId", c.id),
                        "snippet", m("channelId", c.id, "title", c.title, "description", c.description, "thumbnails", thumbs(c.id), "channelTitle", c.title)));
            } else {
                Catalogue.Playlist p = (Catalogue.Playlist) o;
                items.add(m("kind", "youtube#searchResult", "id", m("kind", "youtube#playlist", "playlistId", p.id),
                        "snippet", m("channelId", p.channelId, "title", p.title, "description", p.description, "thumbnails", thumbs(p.id), "channelTitle", channelTitle(p.channelId))));
            }
        }
        return items;
    }

    private static double rating(Catalogue.Video v) {
        return v.likeCount + v.dislikeCount == 0 ? 0 : (double) v.likeCount / (v.likeCount + v.dislikeCount);
    }

    private static List<String> words(String s) {
        List<String> l = new ArrayList<>();
        if (s != null) for (String w : s.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) if (!w.isEmpty()) l.add(w);
        return l;
    }

    private Map<String, Object> thumbs(String id) {
        return m("default", m("url", base + "/vi/" + enc(id) + "/default.png", "width", 120L, "height", 90L));
    }

    private String channelTitle(String channelId) {
        Catalogue.Channel c = channelId == null ? null : cat.channel(channelId);
        if (c != null) return c.title;
        for (Catalogue.Account a : cat.accounts) if (a.channelId().equals(channelId)) return a.name;
        return "";
    }

    private Map<String, Object> snippet(Catalogue.Video v) {
        return m("publishedAt", v.publishedAt, "channelId", v.channelId, "title", v.title, "description", "",
                "thumbnails", thumbs(v.id), "channelTitle", channelTitle(v.channelId));
    }

    private Map<String, Object> video(Catalogue.Video v) {
        boolean votes = !cat.hiddenVotes.contains(v.id);
        // favoriteCount and commentCount are always "0" here, not live counts.
        return m("kind", "youtube#video", "id", v.id, "snippet", snippet(v),
                "contentDetails", m("duration", v.duration, "definition", v.definition),
                "statistics", m("viewCount", String.valueOf(v.viewCount), "likeCount", votes ? String.valueOf(v.likeCount) : null,
                        "dislikeCount", votes ? String.valueOf(v.dislikeCount) : null, "favoriteCount", "0", "commentCount", "0"));
    }

    private static final Comparator<Catalogue.Video> NEWEST_FIRST =
            Comparator.comparing((Catalogue.Video v) -> OffsetDateTime.parse(v.publishedAt).toInstant()).reversed();

    /** A channel's uploads: its videos, newest first. */
    private List<Catalogue.Video> uploads(Catalogue.Channel c) {
        List<Catalogue.Video> l = new ArrayList<>();
        for (Catalogue.Video v : cat.videos) if (c.id.equals(v.channelId)) l.add(v);
        l.sort(NEWEST_FIRST);
        return l;
    }

    private Map<String, Object> channel(Catalogue.Channel c) {
        long views = 0, subscribers = 0;
        List<Catalogue.Video> up = uploads(c);
        for (Catalogue.Video v : up) views += v.viewCount;
        // subscriberCount counts only the catalogue accounts that subscribe to the channel.
        for (Catalogue.Account a : cat.accounts) if (a.subscriptions.contains(c.id)) subscribers++;
        return m("kind", "youtube#channel", "id", c.id,
                "snippet", m("title", c.title, "description", c.description, "thumbnails", thumbs(c.id)),
                "contentDetails", m("relatedPlaylists", m("uploads", c.uploads())),
                "statistics", m("viewCount", String.valueOf(views), "commentCount", "0", "subscriberCount", String.valueOf(subscribers),
                        "hiddenSubscriberCount", false, "videoCount", String.valueOf(up.size())));
    }

    private Map<String, Object> myChannel(Catalogue.Account a) {
        List<Catalogue.Video> up = a.uploads == null ? null : playlistVideos(a.uploads);
        // The account's own channel always reports zero views, comments and subscribers. Only
        // videoCount comes from its uploads playlist.
        return m("kind", "youtube#channel", "id", a.channelId(),
                "snippet", m("title", a.name, "description", "", "thumbnails", m("default", m("url", base + "/photo/" + enc(a.name) + ".png"))),
                "contentDetails", m("relatedPlaylists", m("likes", a.likes, "favorites", a.favorites, "uploads", a.uploads,
                        "watchHistory", a.watchHistory, "watchLater", a.watchLater)),
                "statistics", m("viewCount", "0", "commentCount", "0", "subscriberCount", "0", "hiddenSubscriberCount", false,
                        "videoCount", String.valueOf(up == null ? 0 : up.size())));
    }

    /** The videos of a catalogue playlist or of a channel's uploads playlist; null for an unknown id. */
    private List<Catalogue.Video> playlistVideos(String id) {
        Catalogue.Playlist p = id == null ? null : cat.playlist(id);
        if (p != null) {
            List<Catalogue.Video> l = new ArrayList<>();
            for (String vid : p.videoIds) {
                Catalogue.Video v = cat.video(vid);
                if (v != null) l.add(v);
            }
            return l;
        }
        for (Catalogue.Channel c : cat.channels) if (c.uploads().equals(id)) return uploads(c);
        return null;
    }

    private Map<String, Object> playlist(Catalogue.Playlist p) {
        List<Catalogue.Video> vs = playlistVideos(p.id);
        return m("kind", "youtube#playlist", "id", p.id,
                "snippet", m("channelId", p.channelId, "title", p.title, "description", p.description,
                        "thumbnails", thumbs(vs.isEmpty() ? p.id : vs.get(0).id), "channelTitle", channelTitle(p.channelId)),
                "contentDetails", m("itemCount", (long) vs.size()));
    }

    private Map<String, Object> playlistItem(String pid, int i, Catalogue.Video v) {
        Map<String, Object> s = snippet(v);
        s.put("playlistId", pid);
        s.put("position", (long) i);
        s.put("resourceId", m("kind", "youtube#video", "videoId", v.id));
        return m("kind", "youtube#playlistItem", "id", pid + "_" + i, "snippet", s, "contentDetails", m("videoId", v.id));
    }

    private Object writePlaylist(HttpExchange ex, String method, Map<String, String> q) throws IOException {
        Catalogue.Account a = mine(ex, q);
        if (method.equals("DELETE")) {
            String id = q.get("id");
            if (id == null || !a.playlists.remove(id)) throw new ApiError(404, "playlistNotFound", "Playlist not found");
            cat.playlists.remove(cat.playlist(id));
            return null;
        }
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        JsonObject body = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject snippet = body.has("snippet") ? body.getAsJsonObject("snippet") : new JsonObject();
        String title = snippet.has("title") ? snippet.get("title").getAsString() : "";
        Catalogue.Playlist p;
        if (method.equals("POST")) {
            if (title.isEmpty()) throw new ApiError(400, "playlistTitleRequired", "Must specify playlist title.");
            String id;
            do {
                id = "PLsi" + (++created);
            } while (cat.playlist(id) != null);
            p = new Catalogue.Playlist();
            p.id = id;
            p.channelId = a.channelId();
            cat.playlists.add(p);
            a.playlists.add(id);
        } else if (method.equals("PUT")) {
            String id = body.has("id") ? body.get("id").getAsString() : null;
            if (id == null || !a.playlists.contains(id) || cat.playlist(id) == null) throw new ApiError(404, "playlistNotFound", "Playlist not found");
            if (title.isEmpty()) throw new ApiError(400, "playlistTitleRequired", "Must specify playlist title.");
            p = cat.playlist(id);
        } else {
            throw new ApiError(405, "methodNotAllowed", "Method not allowed");
        }
        p.title = title;
        if (snippet.has("description")) p.description = snippet.get("description").getAsString();
        return playlist(p);
    }

    // ---- gdata v2 feed ----

    /** The v2 feed of the new videos of the account's subscriptions, newest first, as start-index and max-results pick it. */
    private Map<String, Object> newSubscriptionVideos(HttpExchange ex, Map<String, String> q) {
        int from = Integer.parseInt(q.getOrDefault("start-index", "1")), max = Integer.parseInt(q.getOrDefault("max-results", "25"));
        List<Catalogue.Video> all = new ArrayList<>();
        synchronized (cat) {
            for (String cid : mine(ex, q).subscriptions) {
                Catalogue.Channel c = cat.channel(cid);
                if (c != null) all.addAll(uploads(c));
            }
        }
        all.sort(NEWEST_FIRST);
        List<Object> entries = new ArrayList<>();
        for (Catalogue.Video v : all.subList(Math.min(from - 1, all.size()), Math.min(from - 1 + max, all.size()))) {
            // Each entry carries only the video id, with no title, author or other media fields.
            entries.add(m("media$group", m("yt$videoid", m("$t", v.id))));
        }
        return m("feed", m("openSearch$totalResults", m("$t", all.size()), "openSearch$startIndex", m("$t", from), "entry", entries));
    }

    // ---- watch page, streams, suggestions, images ----

    private static final Map<Integer, String> QUALITY = Map.of(36, "small", 18, "medium", 22, "hd720", 37, "hd1080");

    private static String sig(String id, int itag) {
        String h = String.format("%08X%08X", (id + "#" + itag).hashCode(), (itag + "#" + id).hashCode());
        return h.substring(0, 8) + "." + h.substring(8);
    }

    private String watchPage(String id) {
        StringBuilder map = new StringBuilder();
        synchronized (cat) {
            Catalogue.Video v = id == null ? null : cat.video(id);
            if (v != null && !cat.noStreams.contains(id)) {
                for (int itag : v.streams.keySet()) {
                    if (map.length() > 0) map.append(',');
                    map.append("itag=").append(itag)
                            .append("&url=").append(enc(base + "/videoplayback?id=" + enc(id) + "&itag=" + itag))
                            .append("&sig=").append(sig(id, itag))
                            .append("&type=").append(enc(itag == 36 ? "video/3gpp" : "video/mp4"))
                            .append("&quality=").append(QUALITY.getOrDefault(itag, "medium"));
                }
            }
        }
        if (map.length() == 0) {
            return "<!DOCTYPE html>\n<html><head><title>YouTube</title></head>\n<body><div id=\"unavailable-message\">This video is unavailable.</div></body></html>\n";
        }
        // The player script URL points at this server, which has no route for it, so a fetch of it
        // gets the JSON 404. sts is a fixed number.
        String config = gson.toJson(m("args", m("video_id", id, "url_encoded_fmt_stream_map", map.toString()),
                "sts", 16000, "url", base + "/yts/jsbin/player/base.js"));
        return "<!DOCTYPE html>\n<html><head><title>YouTube</title></head>\n<body><div id=\"player\"></div>\n"
                + "<script>var ytplayer = ytplayer || {};ytplayer.config = " + config + ";ytplayer.load = function() {};</script>\n"
                + "</body></html>\n";
    }

    /** The bytes of one stream, with Content-Length; "Range: bytes=a-" or "a-b" gives 206 and Content-Range (not for noRanges). */
    private void stream(HttpExchange ex, Map<String, String> q) throws IOException {
        String id = q.get("id");
        int itag;
        Long size = null;
        try {
            itag = Integer.parseInt(q.get("itag"));
        } catch (RuntimeException e) {
            throw new ApiError(400, "badRequest", "Bad Request");
        }
        synchronized (cat) {
            Catalogue.Video v = id == null ? null : cat.video(id);
            if (v != null) size = v.streams.get(itag);
        }
        if (size == null) throw new ApiError(404, "notFound", "Not Found");
        if (!sig(id, itag).equals(q.get("signature"))) throw new ApiError(403, "forbidden", "Forbidden");
        long from = 0, to = size - 1;
        int code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", itag == 36 ? "video/3gpp" : "video/mp4");
        if (range != null && range.startsWith("bytes=") && !cat.noRanges.contains(id)) {
            String[] ab = range.substring(6).split(",")[0].trim().split("-", -1);
            if (ab[0].isEmpty()) {
                from = Math.max(0, size - Long.parseLong(ab[1]));
            } else {
                from = Long.parseLong(ab[0]);
                if (!ab[1].isEmpty()) to = Math.min(to, Long.parseLong(ab[1]));
            }
            if (from >= size || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        long len = to - from + 1;
        ex.sendResponseHeaders(code, len > 0 ? len : -1);
        OutputStream out = ex.getResponseBody();
        for (long p = from; p <= to; p += 65536) {
            // The body is repeatable filler from Catalogue.streamBytes, not a media file, so a
            // player cannot decode it.
            out.write(Catalogue.streamBytes(id, itag, p, (int) Math.min(65536, to - p + 1)));
        }
    }

    private String suggestions(String typed) {
        String prefix = typed == null ? "" : typed.toLowerCase(Locale.ROOT).replaceAll("\\s+", " ").replaceFirst("^ ", "");
        Set<String> titles = new LinkedHashSet<>();
        synchronized (cat) {
            for (Catalogue.Video v : cat.videos) {
                // Suggestions are only catalogue video titles that begin with the typed text, at
                // most ten, not popular queries.
                if (!prefix.isEmpty() && titles.size() < 10 && v.title.toLowerCase(Locale.ROOT).replaceAll("\\s+", " ").startsWith(prefix)) titles.add(v.title);
            }
        }
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\"?><toplevel>");
        for (String t : titles) {
            x.append("<CompleteSuggestion><suggestion data=\"").append(t.replace("&", "&amp;").replace("<", "&lt;")
                    .replace(">", "&gt;").replace("\"", "&quot;")).append("\"/></CompleteSuggestion>");
        }
        return x.append("</toplevel>").toString();
    }

    /** A valid w x h PNG in one colour picked from the seed. */
    private static byte[] png(int seed, int w, int h) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        byte[] row = new byte[1 + 3 * w];
        for (int x = 0; x < w; x++) {
            row[1 + 3 * x] = (byte) (seed >> 16);
            row[2 + 3 * x] = (byte) (seed >> 8);
            row[3 + 3 * x] = (byte) seed;
        }
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) z.write(row);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[] {0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        int32(out, crc.getValue());
    }

    private static void int32(ByteArrayOutputStream out, long v) {
        for (int s = 24; s >= 0; s -= 8) out.write((int) (v >> s));
    }
}
