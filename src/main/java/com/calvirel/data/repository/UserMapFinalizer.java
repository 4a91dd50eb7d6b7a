/*
 * Stateless RxJava map step that casts its input to a HashMap, passes it to
 * SubmissionRepository.finalizeUser and emits that same map object.
 */
package com.calvirel.data.repository;

import io.reactivex.functions.Function;

import java.util.HashMap;

public final class UserMapFinalizer implements Function {
    public static final UserMapFinalizer INSTANCE = new UserMapFinalizer();

    private UserMapFinalizer() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        HashMap hashMap = (HashMap) obj;
        SubmissionRepository.finalizeUser(hashMap);
        return hashMap;
    }
}
