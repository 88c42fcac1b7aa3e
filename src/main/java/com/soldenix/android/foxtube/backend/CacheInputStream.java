/*
 * Undoes the per-offset XOR that CacheOutputStream applies, so file byte n is XORed with key[n %
 * key.length]. position counts the bytes handed out and is the only offset the mask uses; skip
 * moves the file pointer with it so both stay equal.
 */
package com.soldenix.android.foxtube.backend;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Reads a cached video (<id>.enc) back to the stream's bytes (see CacheOutputStream). Ends at expectedLength
 * (the file's length when that is unknown); while the video is still downloading it waits for the file to grow.
 */
public final class CacheInputStream extends InputStream {
  private final RandomAccessFile in;
  private final File file;
  private final long expectedLength;
  private final String videoId;
  private final byte[] key;
  private long position;

  public CacheInputStream(File f, long expectedLength, String videoId) throws IOException {
    in = new RandomAccessFile(f, "r");
    file = f;
    this.expectedLength = expectedLength;
    this.videoId = videoId;
    key = CacheOutputStream.key(videoId);
  }

  private long end() {
    return expectedLength > 0 ? expectedLength : file.length();
  }

  @Override
  public int read() throws IOException {
    byte[] b = new byte[1];
    return read(b, 0, 1) < 0 ? -1 : b[0] & 0xff;
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    long left = end() - position;
    if (left <= 0) return -1;
    if (len > left) len = (int) left;
    if (len == 0) return 0;
    int n;
    for (;;) {
      // The download flag is read before the read, so a -1 seen after the download has finished
      // counts as a real end. While downloading, -1 means wait 200 ms and try again.
      boolean growing = VideoCache.isDownloading(videoId);
      if ((n = in.read(b, off, len)) >= 0) break;
      if (!growing) return -1;
      try {
        Thread.sleep(200);
      } catch (InterruptedException e) {
        throw new IOException(e);
      }
    }
    // The key is the 32-byte hex digest, so position 33 is masked with key[1], the same byte used
    // when it was written.
    for (int i = 0; i < n; i++) b[off + i] ^= key[(int) ((position + i) % key.length)];
    position += n;
    return n;
  }

  @Override
  public long skip(long n) throws IOException {
    n = Math.max(0, Math.min(n, end() - position));
    position += n;
    in.seek(position);
    return n;
  }

  @Override
  public void close() throws IOException {
    in.close();
  }
}
