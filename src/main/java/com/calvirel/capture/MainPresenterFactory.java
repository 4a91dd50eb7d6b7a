/*
 * A Provider that builds a new MainPresenter on each call to newInstance, create or get.
 */
package com.calvirel.capture;

import javax.inject.Provider;

public final class MainPresenterFactory implements Provider {
  public static MainPresenter newInstance() {
    return new MainPresenter();
  }

  public static MainPresenter create() { return newInstance(); }

  @Override
  public MainPresenter get() { return newInstance(); }
}
