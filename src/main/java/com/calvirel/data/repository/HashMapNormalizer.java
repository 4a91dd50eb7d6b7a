package com.calvirel.data.repository;

import d.a.s.g_2;

import java.util.HashMap;

public final class HashMapNormalizer implements g_2 {
    public static final HashMapNormalizer instance = new HashMapNormalizer();

    private HashMapNormalizer() {}

    /**
     * The argument is cast to HashMap, so any other type throws ClassCastException. The same
     * instance is returned after normalizeHashMap.
     */
    @Override
    public final Object a(Object x) throws Exception {
        final HashMap hashMap = (HashMap) x;
        SubmissionRepository.normalizeHashMap(hashMap);
        return hashMap;
    }
}
