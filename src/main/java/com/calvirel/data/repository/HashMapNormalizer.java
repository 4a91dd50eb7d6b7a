/*
 * Stateless RxJava map step, shared through one static instance, that passes the incoming HashMap
 * to SubmissionRepository.normalizeHashMap and emits the same map.
 */
package com.calvirel.data.repository;

import io.reactivex.functions.Function;

import java.util.HashMap;

public final class HashMapNormalizer implements Function {
    public static final HashMapNormalizer instance = new HashMapNormalizer();

    private HashMapNormalizer() {}

    @Override
    public final Object apply(Object x) throws Exception {
        final HashMap hashMap = (HashMap) x;
        SubmissionRepository.normalizeHashMap(hashMap);
        return hashMap;
    }
}
