// Stand-in for the shrunk DiskLruCache 2.0.x Snapshot (com.jakewharton.disklrucache.DiskLruCache.Snapshot) that the app
// calls as com.d.a.g; holds a real disklrucache 2.0.2 snapshot.
package com.d.a;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.Closeable;
import java.io.InputStream;

public final class g implements Closeable {
    /** ins: the value's input stream (valueCount is 1) */
    public final InputStream[] a;

    private final DiskLruCache.Snapshot snapshot;

    g(DiskLruCache.Snapshot snapshot) {
        this.snapshot = snapshot;
        a = new InputStream[] { snapshot.getInputStream(0) };
    }

    /** close(): closes the streams quietly */
    @Override
    public void close() {
        snapshot.close();
    }
}
