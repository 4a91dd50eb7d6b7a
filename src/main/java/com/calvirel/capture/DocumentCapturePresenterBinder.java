package com.calvirel.capture;

import android.content.Context;

import com.calvirel.repository.CacheRepository;
import com.calvirel.repository.ModelLoader;

public final class DocumentCapturePresenterBinder {
  /**
   * Each setter writes a presenter field directly and checks nothing for null.
   */
  public static void setView(DocumentCapturePresenter presenter, ModelLoader loader) {
    presenter.modelLoader = loader;
  }

  public static void setHandler(DocumentCapturePresenter presenter, CacheRepository repository) {
    presenter.cacheRepository = repository;
  }

  public static void setContext(DocumentCapturePresenter presenter, Context context) {
    presenter.context = context;
  }
}
