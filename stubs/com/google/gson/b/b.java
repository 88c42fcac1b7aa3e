// Stand-in for the shrunk Gson internal $Gson$Types (com.google.gson.internal.$Gson$Types) that com/google/gson/c/a.java
// calls as com.google.gson.b.b; hands on to gson 2.10.1.
package com.google.gson.b;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;

public final class b {
    /** canonicalize(type) */
    public static Type a(Type type) {
        return $Gson$Types.canonicalize(type);
    }

    /** getRawType(type) */
    public static Class<?> b(Type type) {
        return $Gson$Types.getRawType(type);
    }

    /** equals(a, b) */
    public static boolean a(Type a, Type b) {
        return $Gson$Types.equals(a, b);
    }

    /** typeToString(type) */
    public static String c(Type type) {
        return $Gson$Types.typeToString(type);
    }
}
