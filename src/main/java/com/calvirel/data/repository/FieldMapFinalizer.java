/*
 * Stateless RxJava map step that casts its input to a HashMap, passes it to
 * SubmissionRepository.finalizeFields and emits that same map object.
 */
package com.calvirel.data.repository;

import io.reactivex.functions.Function;

import java.util.HashMap;

public final class FieldMapFinalizer implements Function {
    public static final FieldMapFinalizer INSTANCE = new FieldMapFinalizer();

    private FieldMapFinalizer() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        HashMap hashMap = (HashMap) obj;
        SubmissionRepository.finalizeFields(hashMap);
        return hashMap;
    }
}
