// Stand-in for the shrunk DiskLruCache 2.0.x (com.jakewharton.disklrucache.DiskLruCache) that the app calls as com.d.a.a;
// hands on to disklrucache 2.0.2.
package com.d.a;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

public final class a {
    private final DiskLruCache cache;

    private a(DiskLruCache cache) {
        this.cache = cache;
    }

    /** open(directory, appVersion 1, valueCount 1, maxSize 10 MiB) */
    public static a a(File directory) throws IOException {
        return new a(DiskLruCache.open(directory, 1, 1, 10L * 1024 * 1024));
    }

    /** get(key): the snapshot, or null */
    public g a(String key) throws IOException {
        DiskLruCache.Snapshot snapshot = cache.get(key);
        return snapshot == null ? null : new g(snapshot);
    }

    /** edit(key): the editor, or null while another edit is in progress */
    public d b(String key) throws IOException {
        DiskLruCache.Editor editor = cache.edit(key);
        return editor == null ? null : new d(this, new f(key), editor);
    }

    /** flush() */
    public void a() throws IOException {
        cache.flush();
    }

    /** remove(key) */
    public boolean c(String key) throws IOException {
        return cache.remove(key);
    }

    /** completeEdit(editor, success): publishes or drops the edit */
    public static void a(a cache, d editor, boolean success) throws IOException {
        if (success) {
            editor.editor.commit();
        } else {
            editor.editor.abort();
        }
    }
}
