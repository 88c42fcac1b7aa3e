/*
 * Copies a cached video file into the public Downloads directory as an .mp4 on a background
 * thread. The arguments are a URL string, the output name and the video id. The cached file is
 * read through CacheInputStream, which is given the file size recorded in InfoDatabase, and it is
 * written out in 64 KiB chunks. The result is null on success or the exception's text on failure.
 */
package com.soldenix.android.foxtube.backend;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.soldenix.android.foxtube.data.InfoDatabase;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

final class CacheExportTask extends AsyncTask<String, Integer, String> {
  
  private Context context;

  public CacheExportTask(Context context) {
    this.context = context;
  }

  @Override
  protected String doInBackground(String... sUrl) {
    InputStream input = null;
    OutputStream output = null;
    try {
      URL url = new URL(sUrl[0]);
      String filename = sUrl[1];
      String videoId = sUrl[2];
      
      // A filename of "clip" becomes clip.mp4 directly inside Downloads, and any older file with
      // that name is deleted first.
      String outfile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/"+filename+".mp4";
      
      File outf = new File(outfile);
      if (outf.exists()) outf.delete();
      String infile = VideoCache.getCachePath(videoId);
      output = new BufferedOutputStream(new FileOutputStream(outfile, false));
      
      long fileLength = InfoDatabase.getInstance().getFileSize(videoId);
      File f = new File(infile);
      input = new BufferedInputStream(new CacheInputStream(f, fileLength, videoId));
      
      int count;

      byte data[] = new byte[64*1024];
      while ((count = input.read(data)) != -1) {
        output.write(data, 0, count);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return e.toString();
    } finally {
      // Both streams are closed even after a failure, and errors raised while closing are dropped.
      try {
        if (output != null)
          output.close();
        if (input != null)
          input.close();
      } catch (IOException ignored) {
      }
    }
    return null;
  }
}
