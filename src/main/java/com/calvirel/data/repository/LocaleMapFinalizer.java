/*
 * Stateless RxJava map step that casts its input to a HashMap, passes it to
 * SubmissionRepository.finalizeLocales and emits that same map object.
 */
package com.calvirel.data.repository;

import io.reactivex.functions.Function;

import java.util.HashMap;

public final class LocaleMapFinalizer implements Function {
    public static final LocaleMapFinalizer INSTANCE = new LocaleMapFinalizer();

    private LocaleMapFinalizer() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        HashMap hashMap = (HashMap) obj;
        SubmissionRepository.finalizeLocales(hashMap);
        return hashMap;
    }
}
