/*
 * RxJava map step bound at construction to one Submission and one JSONObject. On each apply it
 * passes both, together with the incoming HashMap, to SubmissionRepository.mergeJson and then
 * emits that same map.
 */
package com.calvirel.data.repository;

import com.calvirel.model.Submission;

import io.reactivex.functions.Function;

import java.util.HashMap;

import org.json.JSONObject;

public final class JsonMergeFunction implements Function {
    public final Submission repository;
    public final JSONObject json;

    public JsonMergeFunction(Submission submission, JSONObject json) {
        this.repository = submission;
        this.json = json;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        Submission repository = this.repository;
        JSONObject json = this.json;
        // An input that is not a HashMap throws ClassCastException here, which fails the stream.
        HashMap hashMap = (HashMap) obj;
        SubmissionRepository.mergeJson(repository, json, hashMap);
        return hashMap;
    }
}
