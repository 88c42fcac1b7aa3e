/*
 * Holds one ProxyServer reply: the status text, MIME type, extra headers and the body as an input
 * stream.
 */
package com.soldenix.android.foxtube.backend;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

public final class ResponseData {
  final ProxyServer owner;
  public Properties header = new Properties();
  public String status;
  public String mimeType;
  public InputStream stream;
  
  /**
   * Adds or overwrites one header, with case-sensitive keys.
   */
  public final void put(String key, String val) {
    header.put(key, val);
  }
  
  public ResponseData(ProxyServer pxServer, String status_, String mimeType_, InputStream data) {
    owner = pxServer;
    status = status_;
    mimeType = mimeType_;
    stream = data;
  }
  /**
   * Encodes the text as UTF-8 and serves it from memory; if encoding fails, the stream stays null.
   */
  public ResponseData(ProxyServer pxServer, String status_, String mimeType_, String content) {
    owner = pxServer;
    status = status_;
    mimeType = mimeType_;
    try {
      stream = new ByteArrayInputStream(content.getBytes("UTF-8"));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }
}
