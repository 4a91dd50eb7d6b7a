package com.calvirel.data.repository;

import d.a.s.g_2;

import java.util.HashMap;

/**
 * Stateless singleton; a non-HashMap input throws ClassCastException, and the same map is
 * returned.
 */
public final class CacheMapFinalizer implements g_2 {
    public static final CacheMapFinalizer INSTANCE = new CacheMapFinalizer();

    private CacheMapFinalizer() {
    }

    @Override
    public final Object a(Object obj) throws Exception {
        HashMap hashMap = (HashMap) obj;
        SubmissionRepository.finalizeCache(hashMap);
        return hashMap;
    }
}
