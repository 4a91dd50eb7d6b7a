package com.google.firebase.k;

import android.content.Context;

import com.google.firebase.components.n;
import com.google.firebase.components.u;
import com.google.firebase.components.w;
import com.google.firebase.l.b_2;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * For one SDK name, reports whether an SDK beat, a global beat, both or neither are due.
 */
public class d_2 implements f_2 {
    private final Set<e_2> c;
    private final Executor d;
    private b_2<g_2> b;
    private static final ThreadFactory a
            = runnable -> new Thread(runnable, "heartbeat-information-executor");

    public static n<f_2> b() {
        return n.a(f_2.class)
                .b(u.j(Context.class))
                .b(u.k(e_2.class))
                .f(container -> new d_2(
                        container.get(Context.class),
                        container.a(e_2.class))
                ).d();
    }

    /**
     * With a core size of zero and an unbounded queue, this executor never holds more than one
     * thread. Tasks run one at a time in submission order, and the thread exits after 30 idle
     * seconds.
     */
    private d_2(Context context, Set<e_2> sdkInfos) {
        this(new w(() -> g_2.a(context)),
                sdkInfos,
                new ThreadPoolExecutor(
                        0,
                        1,
                        30,
                        TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(),
                        a
                ));
    }

    d_2(b_2<g_2> storageProvider, Set<e_2> sdkInfos, Executor executor) {
        this.b = storageProvider;
        this.c = sdkInfos;
        this.d = executor;
    }

    @Override
    public f_2.a_2 a(String forSdk) {
        // One timestamp serves both checks, so they judge the same instant.
        long currentTime = System.currentTimeMillis();
        boolean hasSdkBeatToReport = this.b.get().d(forSdk, currentTime);
        boolean hasGlobalBeatToReport = this.b.get().c(currentTime);

        // When both flags are true the result must be COMBINED, so this test has to come before
        // the single-flag ones.
        if (hasSdkBeatToReport && hasGlobalBeatToReport) {
            return f_2.a_2.COMBINED;
        }

        if (hasGlobalBeatToReport) {
            return f_2.a_2.GLOBAL;
        }

        if (hasSdkBeatToReport) {
            return f_2.a_2.SDK;
        }

        return f_2.a_2.NONE;
    }
}
