/*
 * Stateless RxJava map step that casts its input to a HashMap, passes it to
 * SubmissionRepository.finalizeHeaders and emits that same map object.
 */
package com.calvirel.data.repository;

import io.reactivex.functions.Function;

import java.util.HashMap;

public final class HeaderMapFinalizer implements Function {
    public static final HeaderMapFinalizer INSTANCE = new HeaderMapFinalizer();

    private HeaderMapFinalizer() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        HashMap hashMap = (HashMap) obj;
        SubmissionRepository.finalizeHeaders(hashMap);
        return hashMap;
    }
}
