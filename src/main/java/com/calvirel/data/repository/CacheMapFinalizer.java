/*
 * Stateless RxJava map step that casts its input to a HashMap, passes it to
 * SubmissionRepository.finalizeCache and emits that same map object.
 */
package com.calvirel.data.repository;

import io.reactivex.functions.Function;

import java.util.HashMap;

public final class CacheMapFinalizer implements Function {
    public static final CacheMapFinalizer INSTANCE = new CacheMapFinalizer();

    private CacheMapFinalizer() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        HashMap hashMap = (HashMap) obj;
        SubmissionRepository.finalizeCache(hashMap);
        return hashMap;
    }
}
