package com.calvirel.capture;

import d.a.s.g_2;

/**
 * Runs a step on a captured image and passes the same image on.
 */
public final class ApplyInstance implements g_2 {
  /**
   * One shared instance is enough, since the class keeps no state.
   */
  public static final ApplyInstance instance = new ApplyInstance();

  private  ApplyInstance() { }

  @Override
  public final Object a(Object value) throws Exception {
    // Anything other than a CapturedImage makes the cast throw.
    DocumentCapturePresenter.CapturedImage image = (DocumentCapturePresenter.CapturedImage) value;
    DocumentCapturePresenter.processImage(image);
    return image;
  }
}
