package com.calvirel.capture;

import e.a.a_2;

public final class KeyPresenterFactory implements a_2 {
  /**
   * Each call builds a new presenter; nothing is cached.
   */
  public static KeyPresenter newInstance() {
    return new KeyPresenter();
  }
}
