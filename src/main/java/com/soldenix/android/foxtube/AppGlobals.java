/*
 * Owns the one shared MediaPlayer and runs one playback at a time. playVideo records the snapshot
 * and list and marks the video started, then either plays the cached copy from a local URL or
 * fetches a stream. playUrl prepares asynchronously; onPrepared starts the player, and
 * onCompletion marks the video finished and calls playNext(1). Every play or pause goes through
 * setPlaying, which keeps the remote control, the notification and the on-screen controls in step,
 * and updateControls re-posts itself each second while playing.
 */
package com.soldenix.android.foxtube;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldenix.android.foxtube.backend.ProxyServer;
import com.soldenix.android.foxtube.backend.StreamSource;
import com.soldenix.android.foxtube.backend.VideoCache;
import com.soldenix.android.foxtube.cache.VideoSnapshot;
import com.soldenix.android.foxtube.data.InfoDatabase;
import com.soldenix.android.foxtube.data.PlaylistManager;
import com.soldenix.android.foxtube.model.VideoItem;
import com.soldenix.android.foxtube.ui.Broadcasts;
import com.soldenix.android.foxtubefree.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

// The player: one MediaPlayer on the video surface, its controls, the remote control and the local proxy of the cache.
public final class AppGlobals implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnVideoSizeChangedListener, Runnable {
    static final String TAG = AppGlobals.class.getName();

    public static AppGlobals instance;
    /**
     * Created once in the constructor, with this object as its prepared, completion and size
     * listener; release() frees it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Left unchanged when starting the proxy throws; release() checks for null before stopping it.
     */
    public static ProxyServer localServer;
    public static ListCallbacks callbacks;          // the list playing; NO_LIST when a video plays on its own
    public static LocalPlaylistFragment currentPlaylist; // the local playlist playing, or null
    public static boolean inBackground;

    // Stands for "no list": a video played on its own has no next or previous.
    static final ListCallbacks NO_LIST = new ListCallbacks() {
        public String getTitle() { return null; }
        public String getSubtitle() { return null; }
        public String getThumbnail() { return null; }
        public String getUrl() { return null; }
        public boolean isReady() { return false; }
        public boolean updateAt(int position, boolean loadThumbnail) { return false; }
        public int getCount() { return 0; }
        public boolean setActive(boolean active) { return false; }
        public void refresh() { }
    };

    public VideoSnapshot currentSnapshot;
    public boolean playing;
    /**
     * False from playUrl until onPrepared. The seek, position and duration methods check it
     * because MediaPlayer does not allow those calls before it is prepared.
     */
    private boolean prepared;
    FoxTextureView textureView;
    final TextureListener surfaceListener;
    /**
     * When this is null at playUrl time, the player gets no surface and plays sound only.
     */
    SurfaceTexture surfaceTexture;
    final AudioManager audioManager;
    Bitmap albumArt;
    RemoteControlClient mediaSession;
    private final ArtworkCallback artworkCallback;
    private final MainActivity activity;
    private final Handler handler = new Handler();

    AppGlobals(MainActivity activity) {
        instance = this;
        this.activity = activity;
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        surfaceListener = new TextureListener(this);
        artworkCallback = new ArtworkCallback(this);
        albumArt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.dummy_album_art);

        // Media buttons and the remote control's play/pause both reach PauseReceiver through this
        // one component.
        ComponentName mediaButtons = new ComponentName(activity, PauseReceiver.class);
        audioManager.registerMediaButtonEventReceiver(mediaButtons);
        mediaSession = new RemoteControlClient(PendingIntent.getBroadcast(activity, 0,
                new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(mediaButtons), 0));
        mediaSession.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE);
        audioManager.registerRemoteControlClient(mediaSession);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        try {
            localServer = new ProxyServer(0);
        } catch (IOException e) {
            Log.e(TAG, "local server not started", e);
        }
    }

    // Plays the video now: through the ad gate, then playVideo.
    public static boolean saveSnapshot(VideoSnapshot snapshot, ListCallbacks list, boolean dontShow) {
        // A null list becomes NO_LIST here, so the ad gate never receives a null list from this
        // path.
        return VideoAdManager.showVideoAdThenPlay(snapshot, list != null ? list : NO_LIST, dontShow);
    }

    public Boolean playVideo(VideoSnapshot snapshot, ListCallbacks list, boolean dontShow) {
        currentSnapshot = snapshot;
        callbacks = list;
        // Only a LocalPlaylistFragment is kept; any other list clears this field.
        currentPlaylist = list instanceof LocalPlaylistFragment ? (LocalPlaylistFragment) list : null;
        Intent played = new Intent("PlaylistPlayedBR");
        // Receivers get the list's URL as its name; for NO_LIST that extra is null.
        played.putExtra("name", list.getUrl());
        Broadcasts.sendBroadcast(played);
        // Played state 1 is written as soon as playback is requested; onCompletion later writes 2.
        InfoDatabase.getInstance().savePlayedState(snapshot.videoId, 1);

        // A cached video plays straight from a local URL; otherwise a StreamSource is created and
        // fetched with playWhenReady set.
        if (VideoCache.isCached(snapshot.videoId)) {
            playUrl(StreamSource.localUrl(snapshot.videoId));
        } else {
            StreamSource source = StreamSource.create(snapshot.videoId);
            source.playWhenReady = true;
            source.fetch();
        }
        return true;
    }

    public void playUrl(String url) {
        // Cleared first, so updateControls and the getters report 0 while the new source prepares.
        prepared = false;
        try {
            // reset puts the player back in its idle state, which setDataSource needs when a video
            // was already loaded.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            if (surfaceTexture != null) {
                Surface surface = new Surface(surfaceTexture);
                mediaPlayer.setSurface(surface);
                surface.release(); // the player holds the surface itself
            }
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e(TAG, "cannot play " + url, e);
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        prepared = true;
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        player.start();
        // editMetadata(true) drops the previous video's fields before the title and owner are set.
        mediaSession.editMetadata(true)
                .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, currentSnapshot.title)
                .putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, currentSnapshot.owner).apply();
        // Without a thumbnail, the artwork callback's failure path runs directly instead of a
        // Picasso load.
        if (currentSnapshot.thumbnailUrl != null) {
            Picasso.with(activity).load(currentSnapshot.thumbnailUrl).into(artworkCallback);
        } else {
            artworkCallback.onBitmapFailed(null);
        }
        setPlaying(true);
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        InfoDatabase.getInstance().savePlayedState(currentSnapshot.videoId, 2);
        setPlaying(false);
        playNext(1);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        updateMinMaxPreviewSizesSrs();
    }

    // Plays the item `step` places away from the current one in the list playing.
    void playNext(int step) {
        String name = callbacks == null ? null : callbacks.getUrl();
        if (name == null || currentSnapshot == null) return;
        // The list's URL is the name under which PlaylistManager keeps the saved playlist.
        ArrayList<VideoItem> items = PlaylistManager.getInstance().getPlaylist(name).items;
        int index = -1;
        // Scans the whole list, so with duplicates the last match wins. If the video is absent,
        // index stays -1 and step 1 gives 0, the first item.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id.equals(currentSnapshot.videoId)) index = i;
        }
        index += step;
        // Past either end nothing plays: at the last of 5 items, step 1 gives index 5 and the
        // method returns.
        if (index < 0 || index >= items.size()) return;
        callbacks.updateAt(index, true);
        // The next item also passes through the ad gate, as saveSnapshot does.
        VideoAdManager.showVideoAdThenPlay(new VideoSnapshot(items.get(index)), callbacks, false);
    }

    public void pausePlayback() {
        // Only a prepared, playing player is paused, so repeated calls do nothing.
        if (prepared && playing) {
            mediaPlayer.pause();
            setPlaying(false);
        }
    }

    void resumePlayback() {
        if (prepared && !playing) {
            mediaPlayer.start();
            setPlaying(true);
        }
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
        mediaSession.setPlaybackState(playing ? RemoteControlClient.PLAYSTATE_PLAYING : RemoteControlClient.PLAYSTATE_PAUSED);
        // Rebuilt on each change and posted under id 1, replacing the last one. It is ongoing only
        // while playing, so a paused one can be swiped away.
        Notification notification = new Notification.Builder(activity).setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(currentSnapshot.title).setContentText(currentSnapshot.owner).setOngoing(playing)
                .addAction(android.R.drawable.ic_media_previous, "Previous", broadcast(PreviousReceiver.class))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play, "Pause",
                        broadcast(PauseReceiver.class))
                .addAction(android.R.drawable.ic_media_next, "Next", broadcast(NextReceiver.class)).build();
        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
        updateControls();
    }

    private PendingIntent broadcast(Class<?> receiver) {
        // Each action targets a different receiver class, so the three intents differ even with
        // request code 0 and the same flags.
        return PendingIntent.getBroadcast(activity, 0, new Intent(activity, receiver), 0);
    }

    public void seekTo(int ms) {
        if (prepared) {
            mediaPlayer.seekTo(ms);
            // Refreshes at once, so the seek bar shows the new position without waiting for the
            // next tick.
            updateControls();
        }
    }

    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    // Seek bar (in ms, as SeekBarListener seeks with its progress), time and play button; again each second while playing.
    public void updateControls() {
        int duration = getDuration();
        int position = getCurrentPosition();
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBar);
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        ((TextView) activity.findViewById(R.id.time_text)).setText(
                MainActivity.formatTime(position / 1000) + " / " + MainActivity.formatTime(duration / 1000));
        ((ImageButton) activity.findViewById(R.id.btn_play)).setImageResource(
                playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        // Removing first keeps at most one refresh pending, however often this is called; when
        // paused, the chain stops.
        handler.removeCallbacks(this);
        if (playing) {
            handler.postDelayed(this, 1000);
        }
    }

    @Override
    public void run() {
        updateControls();
    }

    // Takes the gesture display off the video.
    public void resetOverlay() {
        new HideHudRunnable(activity).run();
    }

    // Fits the video into the texture view, keeping its aspect.
    void updateMinMaxPreviewSizesSrs() {
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        // Zero sizes mean the video or the view has no size yet; going on would divide by zero.
        if (textureView == null || videoWidth == 0 || videoHeight == 0 || textureView.getWidth() == 0) return;
        float width = textureView.getWidth();
        float height = textureView.getHeight();
        // Example: a 1280x720 video in a 1080x1920 view gives scale min(0.84375, 2.667) = 0.84375.
        // That makes the x scale 1280*0.84375/1080 = 1.0 and the y scale 720*0.84375/1920 ≈ 0.316,
        // both about the centre, since the view stretches the frame to its own size.
        float scale = Math.min(width / videoWidth, height / videoHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(videoWidth * scale / width, videoHeight * scale / height, width / 2, height / 2);
        textureView.setTransform(matrix);
    }

    void release() {
        // The pending refresh is removed before the player is released, because run() reads the
        // player through updateControls.
        handler.removeCallbacks(this);
        mediaPlayer.release();
        audioManager.unregisterRemoteControlClient(mediaSession);
        audioManager.unregisterMediaButtonEventReceiver(new ComponentName(activity, PauseReceiver.class));
        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
        if (localServer != null) {
            localServer.stop();
        }
    }
}
