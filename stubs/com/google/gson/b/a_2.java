// Stand-in for the shrunk Gson internal $Gson$Preconditions (com.google.gson.internal.$Gson$Preconditions) that
// com/google/gson/c/a.java calls as com.google.gson.b.a_2; hands on to gson 2.10.1.
package com.google.gson.b;

import com.google.gson.internal.$Gson$Preconditions;

public final class a_2 {
    /** checkNotNull(obj) */
    public static <T> T a(T obj) {
        return $Gson$Preconditions.checkNotNull(obj);
    }
}
