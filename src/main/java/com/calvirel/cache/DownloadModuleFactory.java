/*
 * Provider whose get calls create, so every call returns a new PictureTypeSaver.
 */
package com.calvirel.cache;

import javax.inject.Provider;

public final class DownloadModuleFactory implements Provider {
  public static PictureTypeSaver create() {
    return new PictureTypeSaver();
  }

  @Override
  public PictureTypeSaver get() { return create(); }
}
