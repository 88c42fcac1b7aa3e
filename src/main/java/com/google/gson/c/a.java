package com.google.gson.c;

import com.google.gson.b.a_2;
import com.google.gson.b.b;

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
        this.b_3 = b.a(((ParameterizedType)localType).getActualTypeArguments()[0]);
        this.a = (Class<? super T>)b.b(this.b_3);
        this.c = this.b_3.hashCode();
    }

    private a(Type paramType)
    {
        this.b_3 = b.a(a_2.a(paramType));
        this.a = (Class<? super T>)b.b(this.b_3);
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
        return ((paramObject instanceof a)) && (b.a(this.b_3, ((a)paramObject).b_3));
    }

    public final int hashCode()
    {
        return this.c;
    }

    public final String toString()
    {
        return b.c(this.b_3);
    }
}
