package com.calvirel.data.repository;

import e.a.a_2;

public final class RepositoryFactory implements a_2 {

    /**
     * This builds a new SubmissionRepository on every call, so callers never share an instance.
     */
    public static SubmissionRepository create() {
        return new SubmissionRepository();
    }
}
