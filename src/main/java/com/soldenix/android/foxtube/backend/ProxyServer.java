package com.soldenix.android.foxtube.backend;

import com.soldenix.android.foxtube.data.InfoDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

/**
 * The app's local HTTP server (127.0.0.1): serves GET /<videoId>.enc decoded from the video cache,
 * with Range requests, also while the file is still downloading.
 */
public final class ProxyServer implements Runnable {
  public final int port;
  private final ServerSocket serverSocket;

  public ProxyServer(int port) throws IOException {
    // Backlog of 50, bound to loopback only. Port 0 picks a free port, which is why port is read
    // back from the socket.
    serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    this.port = serverSocket.getLocalPort();
    Thread t = new Thread(this);
    // Daemon threads do not keep the process alive.
    t.setDaemon(true);
    t.start();
  }

  public void stop() {
    try {
      serverSocket.close();
    } catch (IOException ignored) {
    }
  }

  @Override
  public void run() {
    try {
      for (;;) {
        // One thread per connection, so a slow reader cannot hold up accept.
        final Socket socket = serverSocket.accept();
        Thread t = new Thread(new Runnable() {
          @Override
          public void run() { handle(socket); }
        });
        t.setDaemon(true);
        t.start();
      }
    } catch (IOException ignored) {
      // closed by stop()
    }
  }

  private void handle(Socket socket) {
    InputStream data = null;
    try {
      // ISO-8859-1 maps each byte to one char, so header bytes pass through unchanged.
      BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
      // A missing request line or missing path throws, and the socket is simply closed.
      String[] request = reader.readLine().split(" ");
      Properties header = new Properties();
      String line;
      while ((line = reader.readLine()) != null && line.length() > 0) {
        int i = line.indexOf(':');
        // Names are lowercased so serve finds "range" in any case. Lines without a name are
        // dropped.
        if (i > 0) header.put(line.substring(0, i).trim().toLowerCase(), line.substring(i + 1).trim());
      }
      String uri = request[1];
      if (uri.indexOf('?') >= 0) uri = uri.substring(0, uri.indexOf('?'));
      ResponseData response = serve(uri, header);
      data = response.stream;

      OutputStream out = socket.getOutputStream();
      // HTTP/1.0 without keep-alive: the body ends when the socket closes.
      StringBuilder head = new StringBuilder("HTTP/1.0 " + response.status + "\r\nContent-Type: " + response.mimeType + "\r\n");
      for (String key : response.header.stringPropertyNames()) head.append(key + ": " + response.header.getProperty(key) + "\r\n");
      out.write(head.append("\r\n").toString().getBytes("ISO-8859-1"));
      byte[] buf = new byte[16 * 1024];
      int n;
      while ((n = data.read(buf)) != -1) out.write(buf, 0, n);
      out.flush();
    } catch (Exception ignored) {
      // the player closed the connection (e.g. to seek) or sent a bad request
    } finally {
      try {
        if (data != null) data.close();
        socket.close();
      } catch (IOException ignored) {
      }
    }
  }

  private ResponseData serve(String uri, Properties header) throws IOException {
    // The id is the last path segment with ".enc" removed.
    String id = uri.substring(uri.lastIndexOf('/') + 1).replace(".enc", "");
    File f = new File(VideoCache.getCachePath(id));
    long total = InfoDatabase.getInstance().getFileSize(id);
    // The database size comes first, since the file may still be growing. The file length is used
    // otherwise.
    if (total <= 0) total = f.length();
    if (!uri.endsWith(".enc") || !f.exists() || total <= 0) return new ResponseData(this, "404 Not Found", "text/plain", "Not Found");
    long start = 0;
    long end = total - 1;
    String range = header.getProperty("range", "");
    boolean partial = range.startsWith("bytes=");
    if (partial) {
      String[] bounds = range.substring(6).split("-", 2);
      // With total 1000: bytes=-100 gives 900-999, bytes=500- gives 500-999, and bytes=0-1999 is
      // capped to 0-999. A malformed number throws and closes the connection.
      if (bounds[0].trim().length() == 0) start = Math.max(0, total - Long.parseLong(bounds[1].trim())); // "-n": the last n bytes
      else start = Long.parseLong(bounds[0].trim());
      if (bounds[0].trim().length() > 0 && bounds[1].trim().length() > 0) end = Math.min(end, Long.parseLong(bounds[1].trim()));
      if (start > end) {
        ResponseData response = new ResponseData(this, "416 Range Not Satisfiable", "text/plain", "");
        response.put("Content-Range", "bytes */" + total);
        return response;
      }
    }
    // Opened for end + 1 bytes, then skipped to start, so the body runs from start to end.
    InputStream in = new CacheInputStream(f, end + 1, id);
    in.skip(start);
    ResponseData response = new ResponseData(this, partial ? "206 Partial Content" : "200 OK", "video/mp4", in);
    if (partial) response.put("Content-Range", "bytes " + start + "-" + end + "/" + total);
    // For 900-999 this is 100.
    response.put("Content-Length", String.valueOf(end - start + 1));
    response.put("Accept-Ranges", "bytes");
    return response;
  }
}
