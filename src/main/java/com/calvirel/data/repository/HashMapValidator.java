/*
 * Stateless RxJava map step, one shared instance, that sends the incoming HashMap through
 * SubmissionRepository.validateHashMap and emits the same map.
 */
package com.calvirel.data.repository;

import io.reactivex.functions.Function;

import java.util.HashMap;

public final class HashMapValidator implements Function {
    public static final HashMapValidator instance = new HashMapValidator();

    private HashMapValidator() {}

    @Override
    public final Object apply(Object x) throws Exception {
        final HashMap hashMap = (HashMap) x;
        SubmissionRepository.validateHashMap(hashMap);
        return hashMap;
    }
}
