/*
 * Provider that builds a new SubmissionRepository on every get call, with no caching.
 */
package com.calvirel.data.repository;

import javax.inject.Provider;

public final class RepositoryFactory implements Provider {

    public static SubmissionRepository create() {
        return new SubmissionRepository();
    }

    @Override
    public SubmissionRepository get() { return create(); }
}
