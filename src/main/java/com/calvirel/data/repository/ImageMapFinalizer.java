/*
 * Stateless RxJava map step that casts its input to a HashMap, passes it to
 * SubmissionRepository.finalizeImage and emits that same map object.
 */
package com.calvirel.data.repository;

import io.reactivex.functions.Function;

import java.util.HashMap;

public final class ImageMapFinalizer implements Function {
    public static final ImageMapFinalizer INSTANCE = new ImageMapFinalizer();

    private ImageMapFinalizer() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        HashMap hashMap = (HashMap) obj;
        SubmissionRepository.finalizeImage(hashMap);
        return hashMap;
    }
}
