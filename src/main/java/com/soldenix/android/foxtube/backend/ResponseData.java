package com.soldenix.android.foxtube.backend;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

public final class ResponseData {
  final ProxyServer owner;
  public Properties params = new Properties();
  public String name;
  public String url;
  public InputStream stream;
  
  public final void put(String key, String val) {
    params.put(key, val);
  }
  
  public ResponseData(ProxyServer pxServer, String filename_, String url_, InputStream data) {
    owner = pxServer;
    name = filename_;
    url = url_;
    stream = data;
  }
  public ResponseData(ProxyServer pxServer, String filename_, String url_, String content) {
    owner = pxServer;
    name = filename_;
    url = url_;
    try {
      stream = new ByteArrayInputStream(content.getBytes("UTF-8"));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }
}
