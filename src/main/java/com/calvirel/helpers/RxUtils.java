package com.calvirel.helpers;

import d.observer.d_2;
import d.a.s.g_2;

import java.util.concurrent.TimeUnit;

public class RxUtils {

    /**
     * Null or already-disposed input is ignored, so repeated calls do nothing extra.
     */
    public static void dispose(d.a.r.a_2 compositeDisposable) {
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    /**
     * Callers must keep the returned instance, because a disposed one is replaced rather than
     * reused.
     */
    public static d.a.r.a_2 reuseOrCreate(d.a.r.a_2 compositeDisposable) {
        return compositeDisposable == null || compositeDisposable.isDisposed() ? new d.a.r.a_2() : compositeDisposable;
    }

    // Delays each failure by delayMillis until the attempt count reaches maxRetries, then passes the error on
    public static class RetryWithDelay implements g_2<d_2<? extends Throwable>, d_2<?>> {
        private final int maxRetries;
        private final int delayMillis;
        /**
         * Never reset, so one instance counts failures across every stream it is applied to.
         */
        private int retryCount;

        public RetryWithDelay(final int maxRetries, final int delayMillis) {
            this.maxRetries = maxRetries;
            this.delayMillis = delayMillis;
            this.retryCount = 0;
        }

        @Override
        public d_2<?> a(final d_2<? extends Throwable> attempts) {
            return attempts
                    .t(
                            new g_2<Throwable, d_2<?>>() {
                                @Override
                                public d_2<?> a(final Throwable throwable) {
                                    // With maxRetries 3, failures one and two are delayed and
                                    // retried, and the third is passed on: three attempts in all.
                                    if (++retryCount < maxRetries) {
                                        return d_2.W(delayMillis, TimeUnit.MILLISECONDS);
                                    }

                                    return d_2.q(throwable);
                                }
                            }
                    );
        }
    }
}
