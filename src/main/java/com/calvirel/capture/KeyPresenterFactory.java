/*
 * A Provider that creates a new KeyPresenter on each call to newInstance, create or get.
 */
package com.calvirel.capture;

import javax.inject.Provider;

public final class KeyPresenterFactory implements Provider {
  public static KeyPresenter newInstance() {
    return new KeyPresenter();
  }

  public static KeyPresenter create() { return newInstance(); }

  @Override
  public KeyPresenter get() { return newInstance(); }
}
