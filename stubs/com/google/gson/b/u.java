// Stand-in for the shrunk Gson internal Primitives (com.google.gson.internal.Primitives) that the app calls as
// com.google.gson.b.u; hands on to gson 2.10.1.
package com.google.gson.b;

import com.google.gson.internal.Primitives;

public final class u {
    /** wrap(type): int.class -> Integer.class etc. */
    public static <T> Class<T> a(Class<T> type) {
        return Primitives.wrap(type);
    }
}
