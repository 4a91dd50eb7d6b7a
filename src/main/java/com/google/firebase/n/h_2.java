package com.google.firebase.n;

import android.content.Context;

import com.google.firebase.components.n;
import com.google.firebase.components.u;

public class h_2 {

    public static n<?> a(String libraryName, String version) {
        return n.g(g_2.a(libraryName, version), g_2.class);
    }

    /**
     * The version is computed when the component is created, from the Context resolved through the
     * container.
     */
    public static n<?> b(String libraryName, a_2<Context> versionExtractor) {
        return n.h(g_2.class)
                .b(u.j(Context.class))
                .f(container -> g_2.a(
                        libraryName,
                        versionExtractor.a(container.get(Context.class))
                ))
                .d();
    }

    public interface a_2<T> {
        String a(T value);
    }
}
