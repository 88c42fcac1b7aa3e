/*
 * Downloads one video into its cache file on a background thread while holding a partial wake
 * lock. A partial file that already exists is resumed with an HTTP Range request. A fresh download
 * stores the reported length in InfoDatabase as the required size. Progress goes out as a
 * broadcast each time the whole percent changes. The result is null on success or cancel, and an
 * error string otherwise.
 */
package com.soldenix.android.foxtube.backend;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.PowerManager;

import com.soldenix.android.foxtube.data.InfoDatabase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class VideoDownloadTask extends AsyncTask<String, Integer, String> {
  final VideoCache entry;

  public VideoDownloadTask(VideoCache entry, Context context) {
    this.entry = entry;
    this.context = context;
  }

  private Context context;

  @Override
  protected String doInBackground(String... sUrl) {
    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
    wl.acquire();
    // Set on the worker thread and cleared in finally, whatever the outcome.
    entry.downloading = true;
    InputStream input = null;
    CacheOutputStream output = null;
    HttpURLConnection connection = null;
    try {
      URL url = new URL(sUrl[0]);
      String videoId = sUrl[1];
      String filename = VideoCache.getCachePath(entry.videoId);
      File f = new File(filename);
      boolean append = f.exists();
      connection = (HttpURLConnection) url.openConnection();                
      // A 1,048,576-byte partial file sends "bytes=1048576-", asking only for the rest.
      if (append) connection.setRequestProperty("Range", "bytes="+f.length()+"-");
      connection.connect();
      // expect HTTP 200 OK or 206 Partial Content, so we don't mistakenly save
      // an error report instead of the file
      if ((connection.getResponseCode() != HttpURLConnection.HTTP_OK)
          && (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)) {
        // Blocking keeps the cache policy from retrying this id; the early return still runs
        // finally.
        VideoCache.block(videoId);
        entry.downloading = false;
        
        return "Server returned HTTP " + connection.getResponseCode() 
            + " " + connection.getResponseMessage();
      }
      // 200 to a Range request: the server sends the whole file, which then replaces the partial one
      if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) append = false;
      // this will be useful to display download percentage
      // might be -1: server did not report the length
      long fileLength = connection.getContentLength();

      long requiredSize = 0;
      
      if (!append) {
        // remember the expected file size
        requiredSize = fileLength;
        InfoDatabase.getInstance().getWritableDatabase().execSQL("INSERT OR REPLACE INTO videoinfo "
            + "(videoid, filesize) VALUES (?, ?)", new String[]{videoId, String.valueOf(requiredSize)});
      } else {
        // A resumed download reuses the size stored when the file was first fetched.
        requiredSize = (int) InfoDatabase.getInstance().getFileSize(videoId);
      }
      entry.totalBytes = requiredSize;
      
      // download the file
      input = connection.getInputStream();
      output = new CacheOutputStream(filename, append, entry.videoId);
      
      long total = 0;
      // On resume, counting starts at the bytes already on disk, so progress and the threshold
      // below cover the whole file.
      if (append) {
        total = f.length();
        output.position = total;
      }
      
      byte data[] = new byte[4096];
      int count;
      int pct = -1;
      boolean signalled = false;
      while ((count = input.read(data)) != -1) {
        // Checked once per 4 KiB read; a cancel leaves the partial file on disk, where a later run
        // resumes it.
        if (isCancelled()) {
          return null;
        }
        total += count;
        // Fires once, when 262,144 bytes are on disk; a resumed file already past that size fires
        // on its first chunk.
        if (!signalled && entry.notifyOnPartial && total >= 256*1024) { 
          entry.notifyReady();
          signalled = true;
        }
        // publishing the progress....
        if (requiredSize > 0) {
          entry.cachedBytes = total;
          // For example, 5,000,000 of 20,000,000 bytes gives 25. Progress is published and
          // broadcast only when this whole percent changes.
          int newpct = (int) (total * 100 / requiredSize);
          if (newpct != pct)
            publishProgress((int) (total * 100 / requiredSize));

          if (newpct != pct) {
            Intent intent = new Intent();
            intent.setAction("YTDownloadProgressBR");
            intent.putExtra("videoid", videoId);
            intent.putExtra("percent", newpct);
            intent.putExtra("totalBytes", requiredSize);
            intent.putExtra("cachedBytes", entry.cachedBytes);
            context.sendBroadcast(intent);
            
            pct = newpct;
          }
        }
        output.write(data, 0, count);
      }
      
      // Reached only when the stream ends without a cancel or an exception.
      entry.finished = true;
      
      // Files too small to reach the threshold still get the notice once the download ends.
      if (!signalled && entry.notifyOnPartial) {
        entry.notifyReady();
      }
    } catch (Exception e) {
      return e.toString();
    } finally {
      try {
        if (output != null)
          output.close();
        if (input != null)
          input.close();
      } catch (IOException ignored) {
      }
      if (connection != null)
        connection.disconnect();
      wl.release();
      entry.downloading = false;
      // Finished and failed downloads leave the registry, while a cancelled entry stays
      // registered.
      if (!isCancelled()) VideoCache.instances.remove(entry.videoId);
    }
    return null;
  }
}
