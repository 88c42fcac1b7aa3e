// Stand-in for the shrunk DiskLruCache 2.0.x Entry (com.jakewharton.disklrucache.DiskLruCache.Entry; never named by the
// app, shrunk name inferred) that com.d.a.d.a_3 holds; the served disklrucache 2.0.2 keeps the real entry.
package com.d.a;

public final class f {
    /** key */
    public final String a_3;

    f(String key) {
        a_3 = key;
    }
}
