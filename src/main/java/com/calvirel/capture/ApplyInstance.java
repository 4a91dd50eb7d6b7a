package com.calvirel.capture;

import io.reactivex.functions.Function;

/**
 * Runs a step on a captured image and passes the same image on.
 */
public final class ApplyInstance implements Function {
  /**
   * One shared instance is enough, since the class keeps no state.
   */
  public static final ApplyInstance instance = new ApplyInstance();

  private  ApplyInstance() { }

  @Override
  public final Object apply(Object value) throws Exception {
    // Anything other than a CapturedImage makes the cast throw.
    DocumentCapturePresenter.CapturedImage image = (DocumentCapturePresenter.CapturedImage) value;
    DocumentCapturePresenter.processImage(image);
    return image;
  }
}
