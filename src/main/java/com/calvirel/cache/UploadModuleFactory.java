package com.calvirel.cache;

import javax.inject.Provider;

public final class UploadModuleFactory implements Provider {
  /**
   * Provider whose get calls create, so every call returns a new CacheKeyLoader.
   */
  public static CacheKeyLoader create() {
    return new CacheKeyLoader();
  }

  @Override
  public CacheKeyLoader get() { return create(); }
}
