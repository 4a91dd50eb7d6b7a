/*
 * Stateless RxJava map step that casts its input to a HashMap, passes it to
 * SubmissionRepository.finalizePassthrough and then emits that same map object.
 */
package com.calvirel.data.repository;

import io.reactivex.functions.Function;

import java.util.HashMap;

public final class PassthroughMapFinalizer implements Function {
    public static final PassthroughMapFinalizer INSTANCE = new PassthroughMapFinalizer();

    private PassthroughMapFinalizer() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        HashMap hashMap = (HashMap) obj;
        SubmissionRepository.finalizePassthrough(hashMap);
        return hashMap;
    }
}
