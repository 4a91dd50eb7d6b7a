/*
 * Static setters that fill KeyPresenter's keyLoader and keyStorage from outside the class. loadKey
 * uses one or the other, so both should be set before it runs.
 */
package com.calvirel.capture;

import com.calvirel.cache.CacheKeyLoader;
import com.calvirel.cache.PictureTypeSaver;

public final class KeyBinder {
  public static void setLoader(KeyPresenter presenter, CacheKeyLoader loader) {
    presenter.keyLoader = loader;
  }

  public static void setSaver(KeyPresenter presenter, PictureTypeSaver saver) {
    presenter.keyStorage = saver;
  }
}
