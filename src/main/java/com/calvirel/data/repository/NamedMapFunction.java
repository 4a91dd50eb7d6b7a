/*
 * RxJava map step holding one fixed string: apply casts its input to a HashMap, calls
 * SubmissionRepository.applyName with that string and the map, then emits the same map.
 */
package com.calvirel.data.repository;

import io.reactivex.functions.Function;

import java.util.HashMap;

public final class NamedMapFunction implements Function {
    public final String name;

    public NamedMapFunction(String str) {
        this.name = str;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        String str = this.name;
        HashMap hashMap = (HashMap) obj;
        SubmissionRepository.applyName(str, hashMap);
        return hashMap;
    }
}
