package com.calvirel.data.repository;

import d.a.s.g_2;

import java.util.HashMap;

/**
 * Stateless singleton; a non-HashMap input throws ClassCastException, and the same map is
 * returned.
 */
public final class TokenMapFinalizer implements g_2 {
    public static final TokenMapFinalizer INSTANCE = new TokenMapFinalizer();

    private TokenMapFinalizer() {
    }

    @Override
    public final Object a(Object obj) throws Exception {
        HashMap hashMap = (HashMap) obj;
        SubmissionRepository.finalizeToken(hashMap);
        return hashMap;
    }
}
