/*
 * Stateless RxJava map step that casts its input to a HashMap, passes it to
 * SubmissionRepository.finalizeSettings and then emits that same map object.
 */
package com.calvirel.data.repository;

import io.reactivex.functions.Function;

import java.util.HashMap;

public final class SettingsMapFinalizer implements Function {
    public static final SettingsMapFinalizer INSTANCE = new SettingsMapFinalizer();

    private SettingsMapFinalizer() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        HashMap hashMap = (HashMap) obj;
        SubmissionRepository.finalizeSettings(hashMap);
        return hashMap;
    }
}
