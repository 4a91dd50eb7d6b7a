/*
 * Sets a SubmissionRepository's stepSubject field to the given CacheRepository;
 * bindCacheRepository is an alias that just calls bind.
 */
package com.calvirel.data.repository;

import com.calvirel.repository.CacheRepository;

public final class RepositoryBinder {

    public static void bind(SubmissionRepository instance, CacheRepository cacheRepository) {
        instance.stepSubject = cacheRepository;
    }

    public static void bindCacheRepository(SubmissionRepository instance, CacheRepository cacheRepository) { bind(instance, cacheRepository); }
}
