package com.calvirel.data.repository;

import d.a.s.g_2;

import java.util.HashMap;

/**
 * Stateless singleton; a non-HashMap input throws ClassCastException, and the same map is
 * returned.
 */
public final class ConfigMapFinalizer implements g_2 {
    public static final ConfigMapFinalizer INSTANCE = new ConfigMapFinalizer();

    private ConfigMapFinalizer() {
    }

    @Override
    public final Object a(Object obj) throws Exception {
        HashMap hashMap = (HashMap) obj;
        SubmissionRepository.finalizeConfig(hashMap);
        return hashMap;
    }
}
