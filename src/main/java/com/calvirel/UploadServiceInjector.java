/*
 * Assigns collaborators straight into package-visible fields of an UploadService, one static
 * setter per field, so the service can be wired from outside.
 */
package com.calvirel;

import com.calvirel.capture.MainPresenter;
import com.calvirel.data.repository.SubmissionRepository;
import com.calvirel.cache.CacheKeyLoader;
import com.calvirel.repository.CacheRepository;

public final class UploadServiceInjector {
    public static void setSession(UploadService instance, MainPresenter presenter) {
        instance.dataCleaner = presenter;
    }

    /**
     * The setter names differ from the fields they fill; this one puts a CacheRepository into
     * view.
     */
    public static void setProgressListener(UploadService instance, CacheRepository repository) {
        instance.view = repository;
    }

    public static void setDelegate(UploadService instance, CacheKeyLoader keyLoader) {
        instance.localStore = keyLoader;
    }

    public static void setRepository(UploadService instance, SubmissionRepository submissionRepository) {
        instance.repository = submissionRepository;
    }
}
