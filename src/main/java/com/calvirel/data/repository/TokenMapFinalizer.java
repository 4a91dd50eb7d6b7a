/*
 * Stateless RxJava map step that casts its input to a HashMap, passes it to
 * SubmissionRepository.finalizeToken and emits that same map object.
 */
package com.calvirel.data.repository;

import io.reactivex.functions.Function;

import java.util.HashMap;

public final class TokenMapFinalizer implements Function {
    public static final TokenMapFinalizer INSTANCE = new TokenMapFinalizer();

    private TokenMapFinalizer() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        HashMap hashMap = (HashMap) obj;
        SubmissionRepository.finalizeToken(hashMap);
        return hashMap;
    }
}
