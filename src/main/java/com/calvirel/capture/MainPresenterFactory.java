package com.calvirel.capture;

import e.a.a_2;

public final class MainPresenterFactory implements a_2 {
  /**
   * Each call builds a new presenter; nothing is cached.
   */
  public static MainPresenter newInstance() {
    return new MainPresenter();
  }
}
