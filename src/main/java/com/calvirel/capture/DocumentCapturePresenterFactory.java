/*
 * A Provider that builds a new DocumentCapturePresenter on every call to newInstance, create or
 * get, never a shared one.
 */
package com.calvirel.capture;

import javax.inject.Provider;

public final class DocumentCapturePresenterFactory implements Provider {
  public static DocumentCapturePresenter newInstance() {
    return new DocumentCapturePresenter();
  }

  public static DocumentCapturePresenter create() { return newInstance(); }

  @Override
  public DocumentCapturePresenter get() { return newInstance(); }
}
