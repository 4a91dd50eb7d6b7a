package com.calvirel.data.repository;

import d.a.s.g_2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the target map; the incoming value must be an ArrayList, which combineProgressSync merges
 * into that map before it is returned.
 */
public final class ResultMergeFunction implements g_2 {
    public final SubmissionRepository repository;
    public final HashMap resultMap;

    public ResultMergeFunction(SubmissionRepository repository, HashMap hashMap) {
        this.repository = repository;
        this.resultMap = hashMap;
    }

    @Override
    public final Object a(Object obj) {
        SubmissionRepository repository = this.repository;
        HashMap hashMap = this.resultMap;
        repository.combineProgressSync(hashMap, (ArrayList) obj);
        return hashMap;
    }
}
