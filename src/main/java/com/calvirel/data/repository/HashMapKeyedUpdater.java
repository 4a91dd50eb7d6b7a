/*
 * RxJava map step that passes the incoming HashMap and the key fixed at construction to
 * SubmissionRepository.updateHashMapForKey, then emits the same map instance.
 */
package com.calvirel.data.repository;

import io.reactivex.functions.Function;

import java.util.HashMap;

public final class HashMapKeyedUpdater implements Function {
    public final String key;

    public HashMapKeyedUpdater(String key) {
        this.key = key;
    }

    @Override
    public final Object apply(Object x) throws Exception {
        final String key = this.key;
        final HashMap hashMap = (HashMap) x;
        SubmissionRepository.updateHashMapForKey(key, hashMap);
        return hashMap;
    }
}
