package com.google.gson.c;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a<T>
{
    public final Class<? super T> a;
    public final Type b_3;
    final int c;

    public a()
    {
        Type localType = getClass().getGenericSuperclass();
        if ((localType instanceof Class))
            throw new RuntimeException("Missing type parameter.");
        this.b_3 = $Gson$Types.canonicalize(((ParameterizedType)localType).getActualTypeArguments()[0]);
        this.a = (Class<? super T>)$Gson$Types.getRawType(this.b_3);
        this.c = this.b_3.hashCode();
    }

    private a(Type paramType)
    {
        this.b_3 = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(paramType));
        this.a = (Class<? super T>)$Gson$Types.getRawType(this.b_3);
        this.c = this.b_3.hashCode();
    }

    public static <T> a<T> a(Class<T> paramClass)
    {
        return new a(paramClass);
    }

    public static a<?> a(Type paramType)
    {
        return new a(paramType);
    }

    public final boolean equals(Object paramObject)
    {
        return ((paramObject instanceof a)) && ($Gson$Types.equals(this.b_3, ((a)paramObject).b_3));
    }

    public final int hashCode()
    {
        return this.c;
    }

    public final String toString()
    {
        return $Gson$Types.typeToString(this.b_3);
    }
}
