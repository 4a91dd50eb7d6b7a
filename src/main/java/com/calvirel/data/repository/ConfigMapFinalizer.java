/*
 * Stateless RxJava map step that casts its input to a HashMap, passes it to
 * SubmissionRepository.finalizeConfig and emits that same map object.
 */
package com.calvirel.data.repository;

import io.reactivex.functions.Function;

import java.util.HashMap;

public final class ConfigMapFinalizer implements Function {
    public static final ConfigMapFinalizer INSTANCE = new ConfigMapFinalizer();

    private ConfigMapFinalizer() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        HashMap hashMap = (HashMap) obj;
        SubmissionRepository.finalizeConfig(hashMap);
        return hashMap;
    }
}
