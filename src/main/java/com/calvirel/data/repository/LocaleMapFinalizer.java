package com.calvirel.data.repository;

import d.a.s.g_2;

import java.util.HashMap;

/**
 * Stateless singleton; the same HashMap is handed to finalizeLocales and returned unchanged in
 * identity.
 */
public final class LocaleMapFinalizer implements g_2 {
    public static final LocaleMapFinalizer INSTANCE = new LocaleMapFinalizer();

    private LocaleMapFinalizer() {
    }

    @Override
    public final Object a(Object obj) throws Exception {
        HashMap hashMap = (HashMap) obj;
        SubmissionRepository.finalizeLocales(hashMap);
        return hashMap;
    }
}
