package com.calvirel.data.repository;

import d.a.s.g_2;

import java.util.HashMap;

/**
 * Stateless singleton; the same HashMap is handed to finalizeHeaders and returned unchanged in
 * identity.
 */
public final class HeaderMapFinalizer implements g_2 {
    public static final HeaderMapFinalizer INSTANCE = new HeaderMapFinalizer();

    private HeaderMapFinalizer() {
    }

    @Override
    public final Object a(Object obj) throws Exception {
        HashMap hashMap = (HashMap) obj;
        SubmissionRepository.finalizeHeaders(hashMap);
        return hashMap;
    }
}
