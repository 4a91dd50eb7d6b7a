package com.calvirel.cache;

import com.calvirel.repository.CacheRepository;

public final class DownloadModuleInjector {
  /**
   * Writes the given repository, null included, straight into the saver's cacheRepository field;
   * inject is the same call under a shorter name.
   */
  public static void injectPictureTypeSaver(PictureTypeSaver instance, CacheRepository takenCacheRepository) {
    instance.cacheRepository = takenCacheRepository;
  }

  public static void inject(PictureTypeSaver instance, CacheRepository cacheRepository) { injectPictureTypeSaver(instance, cacheRepository); }
}
