/*
 * RxJava map step that takes an ArrayList and has the bound SubmissionRepository combine it,
 * through combineProgressSync, into the HashMap captured at construction. It emits that captured
 * map rather than the list, and the map is the same instance on every call.
 */
package com.calvirel.data.repository;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;

public final class ResultMergeFunction implements Function {
    public final SubmissionRepository repository;
    public final HashMap resultMap;

    public ResultMergeFunction(SubmissionRepository repository, HashMap hashMap) {
        this.repository = repository;
        this.resultMap = hashMap;
    }

    @Override
    public final Object apply(Object obj) {
        SubmissionRepository repository = this.repository;
        HashMap hashMap = this.resultMap;
        repository.combineProgressSync(hashMap, (ArrayList) obj);
        return hashMap;
    }
}
