package com.calvirel.cache;

import e.a.a_2;

public final class UploadModuleFactory implements a_2 {
  /**
   * Returns a new CacheKeyLoader on every call; nothing here sets its repository.
   */
  public static CacheKeyLoader create() {
    return new CacheKeyLoader();
  }
}
