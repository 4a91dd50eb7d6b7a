package com.calvirel.cache;

import e.a.a_2;

public final class DownloadModuleFactory implements a_2 {
  /**
   * Each call builds a new PictureTypeSaver; nothing here assigns its cacheRepository.
   */
  public static PictureTypeSaver create() {
    return new PictureTypeSaver();
  }
}
