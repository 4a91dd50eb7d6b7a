/*
 * Static setter that places a CacheRepository in MainPresenter's preferences field.
 */
package com.calvirel.capture;

import com.calvirel.repository.CacheRepository;

public final class MainPresenterBinder {
  public static void bindListener(MainPresenter presenter, CacheRepository repository) {
    presenter.preferences = repository;
  }
}
