package com.soldenix.android.foxtube.backend;

import com.soldenix.android.foxtube.ui.AppUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a cached video (<id>.enc): every byte is XORed with the MD5 hex of the video id,
 * taken at the byte's file offset, so the length stays and a resumed download continues at position.
 */
public final class CacheOutputStream extends OutputStream {
  private final OutputStream out;
  private final byte[] key;
  public long position;

  public CacheOutputStream(String path, boolean append, String videoId) throws IOException {
    out = new FileOutputStream(path, append);
    key = key(videoId);
  }

  static byte[] key(String videoId) {
    return AppUtils.hash(videoId).getBytes();
  }

  @Override
  public void write(int b) throws IOException {
    out.write(b ^ key[(int) (position++ % key.length)]);
  }

  @Override
  public void write(byte[] b, int off, int len) throws IOException {
    byte[] buf = new byte[len];
    for (int i = 0; i < len; i++) buf[i] = (byte) (b[off + i] ^ key[(int) ((position + i) % key.length)]);
    out.write(buf);
    position += len;
  }

  @Override
  public void close() throws IOException {
    out.close();
  }
}
