package com.calvirel.data.repository;

import d.a.s.g_2;

import java.util.HashMap;

/**
 * Stateless singleton; the input must be a HashMap, and the same instance is returned after
 * finalizePassthrough.
 */
public final class PassthroughMapFinalizer implements g_2 {
    public static final PassthroughMapFinalizer INSTANCE = new PassthroughMapFinalizer();

    private PassthroughMapFinalizer() {
    }

    @Override
    public final Object a(Object obj) throws Exception {
        HashMap hashMap = (HashMap) obj;
        SubmissionRepository.finalizePassthrough(hashMap);
        return hashMap;
    }
}
