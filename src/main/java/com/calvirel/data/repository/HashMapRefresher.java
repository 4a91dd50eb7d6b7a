package com.calvirel.data.repository;

import d.a.s.g_2;

import java.util.HashMap;

public final class HashMapRefresher implements g_2 {
    public static final HashMapRefresher instance = new HashMapRefresher();

    private HashMapRefresher() {}

    /**
     * The argument is cast to HashMap, so any other type throws ClassCastException. The same
     * instance is returned after refreshHashMap.
     */
    @Override
    public final Object a(Object x) throws Exception {
        final HashMap hashMap = (HashMap) x;
        SubmissionRepository.refreshHashMap(hashMap);
        return hashMap;
    }
}
