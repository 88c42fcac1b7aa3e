// Stand-in for the shrunk DiskLruCache 2.0.x Editor (com.jakewharton.disklrucache.DiskLruCache.Editor) that the app
// calls as com.d.a.d; holds a real disklrucache 2.0.2 editor.
package com.d.a;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.IOException;
import java.io.OutputStream;

public final class d {
    /** entry (its key) */
    public final f a_3;
    /** hasErrors. The served editor hides write errors and keeps its own flag; its commit() then aborts and
     *  removes the entry itself, so this one stays false. */
    public boolean c;
    /** committed */
    public boolean d;
    /** the owning cache */
    public final a e;

    final DiskLruCache.Editor editor;

    d(a cache, f entry, DiskLruCache.Editor editor) {
        this.e = cache;
        this.a_3 = entry;
        this.editor = editor;
    }

    /** newOutputStream(0) */
    public OutputStream a() throws IOException {
        return editor.newOutputStream(0);
    }

    /** abort() */
    public void b() throws IOException {
        editor.abort();
    }
}
