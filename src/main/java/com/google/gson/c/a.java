/*
 * Wraps a generic type as a canonicalized Type plus its raw Class, so equality and hashing compare
 * types by structure rather than by identity. Anonymous subclasses read their type argument from
 * the generic superclass, while the static get methods wrap a Type that is passed in.
 */
package com.google.gson.c;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a<T>
{
    public final Class<? super T> rawType;
    public final Type type;
    final int hashCode;

    public a()
    {
        // Only an anonymous subclass such as new a<List<String>>(){} gets a parameterized
        // superclass; a direct instance of a sees a plain Class and fails below.
        Type localType = getClass().getGenericSuperclass();
        if ((localType instanceof Class))
            throw new RuntimeException("Missing type parameter.");
        this.type = $Gson$Types.canonicalize(((ParameterizedType)localType).getActualTypeArguments()[0]);
        this.rawType = (Class<? super T>)$Gson$Types.getRawType(this.type);
        // Cached once, because type cannot change after construction.
        this.hashCode = this.type.hashCode();
    }

    private a(Type paramType)
    {
        this.type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(paramType));
        this.rawType = (Class<? super T>)$Gson$Types.getRawType(this.type);
        this.hashCode = this.type.hashCode();
    }

    public static <T> a<T> get(Class<T> paramClass)
    {
        return new a(paramClass);
    }

    public static a<?> get(Type paramType)
    {
        return new a(paramType);
    }

    public final boolean equals(Object paramObject)
    {
        return ((paramObject instanceof a)) && ($Gson$Types.equals(this.type, ((a)paramObject).type));
    }

    public final int hashCode()
    {
        return this.hashCode;
    }

    public final String toString()
    {
        return $Gson$Types.typeToString(this.type);
    }
}
