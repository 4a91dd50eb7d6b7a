/*
 * RxJava map step holding one fixed string: apply casts its input to a HashMap, calls
 * SubmissionRepository.applyKey with that string and the map, then emits the same map.
 */
package com.calvirel.data.repository;

import io.reactivex.functions.Function;

import java.util.HashMap;

public final class KeyedMapFunction implements Function {
    public final String key;

    public KeyedMapFunction(String str) {
        this.key = str;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        String key = this.key;
        HashMap hashMap = (HashMap) obj;
        SubmissionRepository.applyKey(key, hashMap);
        return hashMap;
    }
}
