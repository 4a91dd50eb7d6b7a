/*
 * Returns the very array combineLatest passes in, so position i holds the latest value of the i-th
 * source given to combineLatest; since it keeps no state, one instance serves every upload.
 */
package com.calvirel.data.repository;

import io.reactivex.functions.Function;

/**
 * Stateless singleton: the combiner of the upload parts' progress (Flowable.combineLatest); it
 * passes the latest values of all parts on as they are.
 */
public final class ProgressArrayCombiner implements Function<Object[], Object[]> {
    public static final ProgressArrayCombiner INSTANCE = new ProgressArrayCombiner();

    private ProgressArrayCombiner() {
    }

    @Override
    public final Object[] apply(Object[] objArr) throws Exception {
        return objArr;
    }
}
