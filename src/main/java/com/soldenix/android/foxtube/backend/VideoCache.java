/*
 * Keeps a registry of downloads per video and decides, on a five-second loop, what to cache next.
 * Each pass of applyCachePolicy starts or requests at most one new download. It tries the current
 * video first, then pendingIds, then the id from the list callbacks, then whole playlists, as far
 * as the policy allows. Ids that have no registry entry first get a StreamSource fetch. A file
 * counts as cached only when its length matches the size stored in InfoDatabase.
 */
package com.soldenix.android.foxtube.backend;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.soldenix.android.foxtube.AppGlobals;
import com.soldenix.android.foxtube.ListCallbacks;
import com.soldenix.android.foxtube.MainActivity;
import com.soldenix.android.foxtube.cache.VideoSnapshot;
import com.soldenix.android.foxtube.data.InfoDatabase;
import com.soldenix.android.foxtube.data.PlaylistManager;
import com.soldenix.android.foxtube.model.VideoItem;
import com.soldenix.android.foxtube.ui.AppUtils;
import com.soldenix.android.foxtube.ui.Broadcasts;
import com.soldenix.android.foxtube.ui.Prefs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class VideoCache {
  private static boolean settingsLoaded = false;
  private static boolean cacheEnabled = false;
  static ArrayList<String> pendingIds = new ArrayList<String>();
  /**
   * Ids for which startOrQueue has already begun a StreamSource fetch, so no id is fetched twice.
   */
  static Set<String> queued = new HashSet<String>();
  private static Set<String> blocked = new HashSet<String>();
  static HashMap<String, VideoCache> instances = new HashMap<String, VideoCache>();
  /**
   * Created without a Looper argument, so it uses the looper of the thread that loads this class;
   * the five-second reposts run there.
   */
  private static Handler handler = new Handler();
  public String videoId;
  public String url;
  public boolean downloading = false;
  public boolean finished = false;
  private VideoDownloadTask task;
  
  public boolean notifyOnPartial;
  public long cachedBytes;
  public long totalBytes;
  
  private static final String TAG = VideoCache.class.getName();
  
  private VideoCache(String id, String url_) {
    videoId = id; url = url_;
  }
  
  public static VideoCache getOrCreate(String id, String url) {
    VideoCache result = findEntry(id);
    if (result == null) {
      result = new VideoCache(id, url);
      instances.put(id, result);
    }
    return result;
  }
  
  public static VideoCache findEntry(String id) {
    return instances.get(id);
  }
  
  public static boolean isBlocked(String id) {
    return blocked.contains(id);
  }
  
  public static void block(String id) {
    blocked.add(id);
    Broadcasts.sendRefreshAll(id);
  }

  public static void unblock(String id) {
    blocked.remove(id);
    Broadcasts.sendRefreshAll(id);
  }

  public static String getCachePath(String id) {
    return AppUtils.getCacheDir()+"/"+id+".enc";
  }
  
  /**
   * Reads the preferences only once; a true "eco" forces caching on, whatever "ec" holds.
   */
  public static boolean isCacheEnabled() {
    if (!settingsLoaded) {
      if (Prefs.getBoolean2("eco")) cacheEnabled = true;
      else cacheEnabled = Prefs.getBoolean2("ec");
      settingsLoaded = true;
    }
    return cacheEnabled;
  }
  
  public static void setCacheEnabled(boolean b) {
    Prefs.putBoolean("ec", b);
    if (Prefs.getBoolean2("eco")) cacheEnabled = true;
    else cacheEnabled = b;
  }
  
  public static void schedulePolicyCheck() {
    try { applyCachePolicy(); }
    catch (Exception e) { e.printStackTrace(); }
    // Reposted even when the pass throws, so one failure does not end the loop.
    handler.postDelayed(new CacheRefresher(), 5000);
  }
  
  public static void cancelAll() {
    for (VideoCache item : instances.values()) {
      if (item.downloading) item.cancelDownload();
    }
  }
  
  private static void applyCachePolicy() {
    if (!isCacheEnabled()) return;
    
    MainActivity app = MainActivity.instance;
    String policyName;
    if (AppUtils.isWifiConnected()) {
      policyName = PreferenceManager.getDefaultSharedPreferences(app).getString("cachepolicy_wifi", "next");
    } else {
      policyName = PreferenceManager.getDefaultSharedPreferences(app).getString("cachepolicy_3g", "current");
      // Without Wi-Fi, a pass that finds no network connection does nothing.
      if (!AppUtils.isNetworkConnected()) return;
    }
    // 0=queued only, 1=current, 2=current and next, 3=aggressive
    int policy = policyName.equals("current") ? 1
               : policyName.equals("next") ? 2
               : policyName.equals("all") ? 3
               : 0;
    
    // A policy name that is not recognised also maps to 0, so only pendingIds is served.
    if (policy == 0) { 
      startNextDownload();
      return;
    }
    
    VideoSnapshot current = AppGlobals.instance.currentSnapshot;
    ListCallbacks listCallbacks = AppGlobals.callbacks;
    
    boolean isDownloading = false;
    if (instances != null)
      for (VideoCache item : instances.values())
        if (item.downloading) {
          isDownloading = true;
          break;
        }
    
    // While a download runs, the pass keeps it unless the current video still needs caching. If
    // the current video is cached, the pass stops when the getTitle id is cached or downloading.
    // Otherwise it stops when the current video is already downloading or has an empty id. If
    // neither holds, it cancels every download so that the current video can start below.
    if (isDownloading && current != null) {
      String id1 = current.videoId;
      String id2 = listCallbacks.getTitle();
      if (isCached(id1)) {
        if (id2 != null && isCached(id2)) return;
        if (isDownloading(id2)) return;
      } else {
        if (isDownloading(id1)) return;
        if (id1.length() <= 0) return;
        cancelAll();
      }
    }
    
    if (current != null) {
      String id = current.videoId;
      if (startOrQueue(id)) return;
    }
    
    if (startNextDownload()) return;
    
    // For example, with policy "next", the current video cached and the queue empty, both earlier
    // steps return false, so the getTitle id is started or fetched.
    if (current != null && policy >= 2) {
      String id = listCallbacks.getTitle();
      if (startOrQueue(id)) return;
    }
    
    if (policy >= 3) {
      // A null callbacks object, or a playlist with nothing left to cache, falls through to the
      // saved playlists and stops at the first one that yields work.
      if (listCallbacks == null || !queuePlaylist(listCallbacks.getUrl())) {
        for (String s : PlaylistManager.getInstance().playlistNames) {
          if (queuePlaylist(s)) break;
        }
      }
    }
  }
  
  // Starts the first explicitly queued download unless one is already running;
  // finished entries are dropped from the queue.
  private static boolean startNextDownload() {
    // Finished ids are removed after the loop, because removing them while iterating pendingIds
    // would throw.
    ArrayList<String> finishedIds = new ArrayList<String>();
    int active = 0;
    for (String id : pendingIds) {
      VideoCache entry = findEntry(id);
      if (entry != null) {
        if (entry.finished) {
          finishedIds.add(id);
          continue;
        }
        if (entry.downloading) {
          active++;
          continue;
        }
        if (active == 0) {
          entry.startDownload();
          active++;
        }
      } else if (active == 0 && startOrQueue(id)) {
        active++;
      }
    }
    pendingIds.removeAll(finishedIds);
    return active > 0;
  }
  
  private static boolean queuePlaylist(String plname) {
    if (plname != null) {
      for (VideoItem item : PlaylistManager.getInstance().getPlaylist(plname).items) {
        if (startOrQueue(item.id)) return true;
      }
    }
    return false;
  }
  
  /**
   * Returns true whenever the id is neither cached nor blocked, even if it is already downloading
   * or already fetched, so callers stop at the first video that still needs work.
   */
  private static boolean startOrQueue(String id) {
    if (id == null || id.length() == 0) return false;
    if (!isCached(id) && !isBlocked(id)) {
      VideoCache entry = VideoCache.findEntry(id);
      if (entry != null) {
        if (!entry.downloading) entry.startDownload();
      } else if (!queued.contains(id)) {
        queued.add(id);
        StreamSource s = StreamSource.create(id);
        s.playWhenReady = false;
        s.fetch();
      }
      return true;
    }
    return false;
  }
  
  static boolean isDownloading(String id) {
    if (id != null) {
      VideoCache entry = VideoCache.findEntry(id);
      if (entry != null && entry.downloading) {
        return true;
      }
    }
    return false;
  }

  /**
   * Duplicates are ignored; a new id triggers a policy pass at once instead of waiting for the
   * timer.
   */
  public static void enqueue(String id) {
    if (!pendingIds.contains(id)) {
      pendingIds.add(id);
      applyCachePolicy();
    }
  }
  
  public static void dequeue(String id) {
    pendingIds.remove(id);
  }
  
  public static boolean isCached(String id) {
    String path = getCachePath(id);
    File f = new File(path);
    if (f.exists()) {
      long requiredSize = InfoDatabase.getInstance().getFileSize(id);
      // A recorded size of 0 never counts as cached. For example, a 5,000,000-byte file counts as
      // cached when 5,000,000 is recorded, but not when 5,000,001 is recorded.
      if (requiredSize != 0 && f.length() == requiredSize) return true;
      else return false;
    } else {
      return false;
    }
  }
  
  /**
   * Cancelling is cooperative, so the task only stops at its next read.
   */
  public static void deleteCache(String id) {
    VideoCache entry = findEntry(id);
    if (entry != null) entry.cancelDownload();
    instances.remove(id);
    String path = getCachePath(id);
    File f = new File(path);
    if (f.exists()) f.delete();
  }
  
  private boolean cancelDownload() {
    if (task != null && !task.isCancelled()) {
      task.cancel(false);
      Broadcasts.sendRefreshAll(videoId);
      return true;
    }
    return false;
  }

  public static boolean ensureCacheDir() {
    File dir = new File(AppUtils.getCacheDir());
    dir.mkdirs();
    return dir.exists();
  }
  
  public final void startDownload() {
    // Does nothing while a download runs. A file whose length already matches the recorded size is
    // taken as complete and only sends the ready notice.
    if (!downloading){
      File f = new File(getCachePath(videoId));
      if (f.exists()) {
        long requiredSize = InfoDatabase.getInstance().getFileSize(videoId);
        if (f.length() == requiredSize) {
          if (notifyOnPartial) notifyReady();
          return;
        }
      }
      task = new VideoDownloadTask(this, MainActivity.instance);
      // On Honeycomb and later, the thread pool executor lets this task run in parallel with other
      // tasks instead of queueing behind them.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, videoId);
      else
        task.execute(url, videoId);
    }
  }
  
  final void notifyReady() {
    // VideoDownloadTask calls this from its worker thread, so the playback switch is posted to the
    // UI thread.
    MainActivity.instance.runOnUiThread(new UiNotifier(this));
  }
  
  public static void exportToDownloads(String filename, String id) {
    String localUrl = StreamSource.localUrl(id);
    CacheExportTask task = new CacheExportTask(MainActivity.instance);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, localUrl, filename, id);
    else
      task.execute(new String[]{localUrl, filename, id});
  }



}
