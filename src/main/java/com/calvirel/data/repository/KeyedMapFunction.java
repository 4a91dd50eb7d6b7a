package com.calvirel.data.repository;

import d.a.s.g_2;

import java.util.HashMap;

/**
 * Binds one key at construction; every incoming HashMap goes through applyKey with it and comes
 * back as the same instance.
 */
public final class KeyedMapFunction implements g_2 {
    public final String key;

    public KeyedMapFunction(String str) {
        this.key = str;
    }

    @Override
    public final Object a(Object obj) throws Exception {
        String key = this.key;
        HashMap hashMap = (HashMap) obj;
        SubmissionRepository.applyKey(key, hashMap);
        return hashMap;
    }
}
