/*
 * Sets NorrilinCaptureActivity's presenter and captureApi fields. injectCapturePresenter and
 * injectCacheRepository forward to injectPresenter and injectCaptureApi, so either name writes the
 * same field.
 */
package com.calvirel.ui;

import com.calvirel.capture.DocumentCapturePresenter;
import com.calvirel.repository.CacheRepository;

/**
 * Writes injected dependencies straight into NorrilinCaptureActivity fields, so those fields must
 * stay non-private and in this package.
 */
public final class NorrilinCaptureActivityMembersInjector {
  public static void injectPresenter(NorrilinCaptureActivity instance, DocumentCapturePresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectCaptureApi(NorrilinCaptureActivity instance, CacheRepository capturePresenter) {
    // The CacheRepository is stored in the field named captureApi.
    instance.captureApi = capturePresenter;
  }

  public static void injectCapturePresenter(NorrilinCaptureActivity instance, DocumentCapturePresenter presenter) { injectPresenter(instance, presenter); }

  public static void injectCacheRepository(NorrilinCaptureActivity instance, CacheRepository repository) { injectCaptureApi(instance, repository); }
}
