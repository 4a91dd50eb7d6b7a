/*
 * Static setters that place a ModelLoader, a CacheRepository and a Context into
 * DocumentCapturePresenter's fields from outside the class. setView and setModelLoader both write
 * captureUseCase, so whichever runs last wins.
 */
package com.calvirel.capture;

import android.content.Context;

import com.calvirel.repository.CacheRepository;
import com.calvirel.repository.ModelLoader;

public final class DocumentCapturePresenterBinder {
  public static void setView(DocumentCapturePresenter presenter, ModelLoader loader) {
    presenter.captureUseCase = loader;
  }

  public static void setHandler(DocumentCapturePresenter presenter, CacheRepository repository) {
    presenter.captureRepository = repository;
  }

  public static void setContext(DocumentCapturePresenter presenter, Context context) {
    presenter.context = context;
  }

  public static void setModelLoader(DocumentCapturePresenter presenter, ModelLoader loader) { setView(presenter, loader); }
}
