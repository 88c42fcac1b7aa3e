/*
 * Holds the stream URLs for one video, keyed by string codes. The fetch method fills the map by
 * starting a VideoStreamTask on a background thread. The getters pick a URL for one resolution
 * from that map, and localUrl names the same video on the local proxy server.
 */
package com.soldenix.android.foxtube.backend;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.soldenix.android.foxtube.AppGlobals;

import java.util.HashMap;
import java.util.Map;

public class StreamSource {
  private AppGlobals app;
  public String id;
  static final HttpTransport HTTP_TRANSPORT = new NetHttpTransport();
  public Map<String, String> streamUrls;
  /**
   * Shared by all videos and keyed by video id; setQuality overwrites any earlier choice.
   */
  static Map<String, String> chosenQualities = new HashMap<String, String>();

  public boolean playWhenReady = false;
  boolean signatureScrambled = false;

  private StreamSource(String id, AppGlobals app) {
    this.id = id;
    this.app = app;
    this.streamUrls = new HashMap<String, String>();
  }
  
  public static StreamSource create(String id) {
    return new StreamSource(id, AppGlobals.instance);
  }

  public static void setQuality(String videoId, String quality) {
    chosenQualities.put(videoId, quality);
  }
  
  public final void fetch() {
    new VideoStreamTask(this).execute(new String[0]);
  }
  
  final void markSignatureScrambled() { signatureScrambled = true; }
  
  public static String localUrl(String videoId) {
    return "http://127.0.0.1:"+AppGlobals.localServer.port+"/"+videoId+".enc";
  }
  
  final String getUrl240() { return streamUrls.get("36"); }
  final String getUrl360() { return streamUrls.get("18"); }
  final String getUrl720() { return streamUrls.get("22"); }
  final String getUrl1080() {
    String url;
    // Prefers the "37" entry and falls back to "137"; it returns null when neither is present.
    if ((url = streamUrls.get("37")) != null) return url;
    else if ((url = streamUrls.get("137")) != null) return url;
    else return null;
  }
  
  public static final String TAG = StreamSource.class.getName();
}
