/*
 * Stateless RxJava map step with a single shared instance that hands the incoming HashMap to
 * SubmissionRepository.refreshHashMap and emits that same map.
 */
package com.calvirel.data.repository;

import io.reactivex.functions.Function;

import java.util.HashMap;

public final class HashMapRefresher implements Function {
    public static final HashMapRefresher instance = new HashMapRefresher();

    private HashMapRefresher() {}

    @Override
    public final Object apply(Object x) throws Exception {
        final HashMap hashMap = (HashMap) x;
        SubmissionRepository.refreshHashMap(hashMap);
        return hashMap;
    }
}
