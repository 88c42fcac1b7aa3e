// Local stand-in for YouTube's servers (not part of the app): the catalogue a run hands to YouTubeStandIn.
package standin;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Catalogue {
    public List<Video> videos = new ArrayList<>();
    public List<Channel> channels = new ArrayList<>();
    public List<Playlist> playlists = new ArrayList<>();
    public List<Account> accounts = new ArrayList<>();
    /** Video ids whose watch page lists no streams (the app then marks them blocked). */
    public Set<String> noStreams = new HashSet<>();
    /** Video ids whose streams are always sent whole (200), the Range header ignored. */
    public Set<String> noRanges = new HashSet<>();
    /** Video ids whose statistics give no like and no dislike count (hidden by the uploader). */
    public Set<String> hiddenVotes = new HashSet<>();

    public static class Video {
        public String id, title, channelId;
        public String duration = "PT1M";                     // ISO-8601
        public long viewCount, likeCount, dislikeCount;
        public String publishedAt = "2014-05-01T10:00:00Z";  // RFC 3339
        public String definition = "sd";                     // hd | sd
        public Map<Integer, Long> streams = new LinkedHashMap<>();  // itag (18, 22, 36, 37) -> byte size
    }

    public static class Channel {
        public String id, title, description = "";
        public String uploads;  // uploads playlist id; its items are this channel's videos, newest first

        public String uploads() {
            return uploads != null ? uploads : "UU" + (id.startsWith("UC") ? id.substring(2) : id);
        }
    }

    public static class Playlist {
        public String id, title, channelId, description = "";
        public List<String> videoIds = new ArrayList<>();
    }

    public static class Account {
        public String name;
        public List<String> playlists = new ArrayList<>();      // ids of its own playlists
        public List<String> subscriptions = new ArrayList<>();  // channel ids
        public String favorites, likes, uploads, watchLater, watchHistory;  // related playlist ids
        public List<String> home = new ArrayList<>();           // video ids of its home upload activities

        public String channelId() {
            return "UC" + name.replaceAll("[^A-Za-z0-9]", "_");
        }
    }

    public static Catalogue load(Reader json) {
        return new Gson().fromJson(json, Catalogue.class);
    }

    public static Catalogue load(File json) throws IOException {
        try (Reader r = Files.newBufferedReader(json.toPath(), StandardCharsets.UTF_8)) {
            return load(r);
        }
    }

    public Video addVideo(String id, String title, String channelId) {
        Video v = new Video();
        v.id = id;
        v.title = title;
        v.channelId = channelId;
        videos.add(v);
        return v;
    }

    public Channel addChannel(String id, String title) {
        Channel c = new Channel();
        c.id = id;
        c.title = title;
        channels.add(c);
        return c;
    }

    public Playlist addPlaylist(String id, String title, String channelId, String... videoIds) {
        Playlist p = new Playlist();
        p.id = id;
        p.title = title;
        p.channelId = channelId;
        p.videoIds.addAll(Arrays.asList(videoIds));
        playlists.add(p);
        return p;
    }

    public Account addAccount(String name) {
        Account a = new Account();
        a.name = name;
        accounts.add(a);
        return a;
    }

    public Video video(String id) {
        for (Video v : videos) if (v.id.equals(id)) return v;
        return null;
    }

    public Channel channel(String id) {
        for (Channel c : channels) if (c.id.equals(id)) return c;
        return null;
    }

    public Playlist playlist(String id) {
        for (Playlist p : playlists) if (p.id.equals(id)) return p;
        return null;
    }

    public Account account(String name) {
        for (Account a : accounts) if (a.name.equals(name)) return a;
        return null;
    }

    /** Bytes [from, from+len) of the stream of a video in one itag; the same on every run. */
    public static byte[] streamBytes(String videoId, int itag, long from, int len) {
        long seed = (videoId + "/" + itag).hashCode() * 0x9E3779B97F4A7C15L;
        byte[] b = new byte[len];
        for (int i = 0; i < len; i++) {
            long p = from + i, z = seed + (p >>> 3) * 0x9E3779B97F4A7C15L;
            z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
            z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
            b[i] = (byte) ((z ^ (z >>> 31)) >>> ((p & 7) << 3));
        }
        return b;
    }
}
