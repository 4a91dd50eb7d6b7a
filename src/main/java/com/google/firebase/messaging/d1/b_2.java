package com.google.firebase.messaging.d1;

import b.c.a.d.e.e.f0;
import b.c.a.d.e.e.k;

public final class b_2 {
    /**
     * Shared instance built from an empty builder, so its a() returns null.
     */
    private static final b_2 a = b_2.b().a();
    private final com.google.firebase.messaging.d1.a_2 b_4;

    public static a_2 b() {
        return new a_2();
    }

    public byte[] c() {
        return k.a(this);
    }

    b_2(com.google.firebase.messaging.d1.a_2 data) {
        this.b_4 = data;
    }

    @f0(zza = 1)
    public com.google.firebase.messaging.d1.a_2 a() {
        return this.b_4;
    }

    public static final class a_2 {
        private com.google.firebase.messaging.d1.a_2 a;

        /**
         * If b() is never called, the builder produces an instance holding null.
         */
        a_2() {
            this.a = null;
        }

        public a_2 b(com.google.firebase.messaging.d1.a_2 data) {
            this.a = data;
            return this;
        }

        public b_2 a() {
            return new b_2(this.a);
        }
    }
}
