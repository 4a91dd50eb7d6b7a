package com.calvirel.data.repository;

import d.a.s.g_2;

import java.util.HashMap;

/**
 * Stateless singleton; the same HashMap is handed to finalizeSettings and returned unchanged in
 * identity.
 */
public final class SettingsMapFinalizer implements g_2 {
    public static final SettingsMapFinalizer INSTANCE = new SettingsMapFinalizer();

    private SettingsMapFinalizer() {
    }

    @Override
    public final Object a(Object obj) throws Exception {
        HashMap hashMap = (HashMap) obj;
        SubmissionRepository.finalizeSettings(hashMap);
        return hashMap;
    }
}
