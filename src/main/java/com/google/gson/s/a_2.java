package com.google.gson.s;

import com.google.gson.internal.b_2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a_2<T> {
    final Class<? super T> a;
    final Type b;
    final int c;

    /**
     * Must be called through an anonymous subclass, e.g. new a_2<List<String>>(){}, so the type
     * argument survives in the generic superclass.
     */
    protected a_2() {
        this.b = d(this.getClass());
        this.a = (Class<? super T>) b_2.k(this.b);
        this.c = this.b.hashCode();
    }

    a_2(Type type) {
        this.b = b_2.b(com.google.gson.internal.a_2.b(type));
        this.a = (Class<? super T>) b_2.k(this.b);
        this.c = this.b.hashCode();
    }

    static Type d(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // A raw subclass has no type arguments to read, so it fails here.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        } else {
            ParameterizedType parameterized = (ParameterizedType) superclass;
            return b_2.b(parameterized.getActualTypeArguments()[0]);
        }
    }

    public static <T> a_2<T> a(Class<T> type) {
        return new a_2<T>(type);
    }

    public static a_2<?> b(Type type) {
        return new a_2(type);
    }

    public final Class<? super T> c() {
        return this.a;
    }

    public final Type e() {
        return this.b;
    }

    public final boolean equals(Object o) {
        return o instanceof a_2 && b_2.f(this.b, ((a_2) o).b);
    }

    public final int hashCode() {
        return this.c;
    }

    public final String toString() {
        return b_2.u(this.b);
    }
}
