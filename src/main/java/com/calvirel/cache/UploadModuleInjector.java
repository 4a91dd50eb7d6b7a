package com.calvirel.cache;

import com.calvirel.repository.CacheRepository;

public final class UploadModuleInjector {
  /**
   * Writes the given repository, null included, straight into the loader's cacheRepository field;
   * inject only delegates here.
   */
  public static void injectCacheKeyLoader(CacheKeyLoader instance, CacheRepository takenCacheRepository) {
    instance.cacheRepository = takenCacheRepository;
  }

  public static void inject(CacheKeyLoader instance, CacheRepository cacheRepository) { injectCacheKeyLoader(instance, cacheRepository); }
}
