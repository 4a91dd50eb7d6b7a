/*
 * Guards the lifecycle of RxJava CompositeDisposable containers and supplies a retry policy for
 * retryWhen. The dispose helpers skip null or already disposed containers. The renew helpers
 * return a usable container, because a disposed CompositeDisposable disposes anything later added
 * to it. Several public methods are only second names for dispose or reuseOrCreate.
 */
package com.calvirel.helpers;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RxUtils {

    public static void dispose(CompositeDisposable compositeDisposable) {
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    /**
     * Returns a live argument unchanged, so its existing subscriptions are kept; null or disposed
     * input is replaced by a new, empty container.
     */
    public static CompositeDisposable reuseOrCreate(CompositeDisposable compositeDisposable) {
        return compositeDisposable == null || compositeDisposable.isDisposed() ? new CompositeDisposable() : compositeDisposable;
    }

    /** The container to add new subscriptions to: the given one, or a new one if it was disposed. */
    public static CompositeDisposable renew(CompositeDisposable compositeDisposable) {
        return reuseOrCreate(compositeDisposable);
    }

    public static CompositeDisposable ensureDisposables(CompositeDisposable compositeDisposable) {
        return reuseOrCreate(compositeDisposable);
    }

    public static CompositeDisposable renewIfDisposed(CompositeDisposable compositeDisposable) {
        return reuseOrCreate(compositeDisposable);
    }

    public static void disposeAll(CompositeDisposable compositeDisposable) {
        dispose(compositeDisposable);
    }

    public static void disposeIfNotNull(CompositeDisposable compositeDisposable) {
        dispose(compositeDisposable);
    }

    /**
     * Disposes every subscription of the given container and returns a new, empty one.
     */
    public static CompositeDisposable resetSubscription(CompositeDisposable compositeDisposable) {
        // Unlike reuseOrCreate, this returns a new container even when the argument was still
        // live.
        dispose(compositeDisposable);
        return new CompositeDisposable();
    }

    // Delays each failure by delayMillis until the attempt count reaches maxRetries, then passes the error on
    public static class RetryWithDelay implements Function<Flowable<? extends Throwable>, Flowable<?>> {
        private final int maxRetries;
        private final int delayMillis;
        /**
         * Counts failures over the instance's whole life and is never reset, so reusing one
         * instance for a second subscription continues from the earlier count.
         */
        private int retryCount;

        public RetryWithDelay(final int maxRetries, final int delayMillis) {
            this.maxRetries = maxRetries;
            this.delayMillis = delayMillis;
            this.retryCount = 0;
        }

        @Override
        public Flowable<?> apply(final Flowable<? extends Throwable> attempts) {
            return attempts
                    .flatMap(
                            new Function<Throwable, Flowable<?>>() {
                                @Override
                                public Flowable<?> apply(final Throwable throwable) {
                                    // With maxRetries 3, the first two failures raise the count to
                                    // 1 and 2, and each waits delayMillis before resubscribing.
                                    // The third failure makes it 3, and the error passes on, so
                                    // three attempts run in all. A maxRetries of 1 or less never
                                    // retries.
                                    if (++retryCount < maxRetries) {
                                        // The timer emits once after the delay, and that emission
                                        // tells retryWhen to resubscribe.
                                        return Flowable.timer(delayMillis, TimeUnit.MILLISECONDS);
                                    }

                                    return Flowable.error(throwable);
                                }
                            }
                    );
        }
    }
}
