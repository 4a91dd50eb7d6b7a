package com.google.firebase.n;

import com.google.firebase.components.n;
import com.google.firebase.components.u;

import java.util.Iterator;
import java.util.Set;

public class d_2 implements i {
    private final String a;
    private final e_2 b;

    d_2(Set<g_2> libraryVersions, e_2 registrar) {
        // The joined string is computed once here. Entries from b are re-read on every a() call.
        this.a = d(libraryVersions);
        this.b = registrar;
    }

    public static n<i> b() {
        return n.a(i.class)
                .b(u.k(g_2.class))
                .f(container ->
                        new d_2(
                                container.a(g_2.class),
                                e_2.a()
                        ))
                .d();
    }

    /**
     * Joins each entry as b() + '/' + c(), separated by single spaces, in set iteration order. For
     * example, "x/1.0 y/2.0". An empty set gives "".
     */
    private static String d(Set<g_2> versions) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator iterator = versions.iterator();

        while (iterator.hasNext()) {
            g_2 libraryVersion = (g_2) iterator.next();
            stringBuilder.append(libraryVersion.b())
                    .append('/').append(libraryVersion.c());

            if (iterator.hasNext()) {
                stringBuilder.append(' ');
            }
        }

        return stringBuilder.toString();
    }

    @Override
    public String a() {
        // The space is added only when b supplies entries, so the result never ends with a
        // separator.
        if (b.b().isEmpty()) {
            return a;
        } else {
            return a + ' ' + d(b.b());
        }
    }
}
