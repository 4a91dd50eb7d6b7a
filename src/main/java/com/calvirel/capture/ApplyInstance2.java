package com.calvirel.capture;

import io.reactivex.functions.Function;

/**
 * Runs a step on a captured image and passes the same image on.
 */
public final class ApplyInstance2 implements Function {
  /**
   * One shared instance is enough, since the class keeps no state.
   */
  public static final ApplyInstance2 instance = new ApplyInstance2();

  private  ApplyInstance2() { }

  @Override
  public final Object apply(Object value) throws Exception {
    // Anything other than a CapturedImage makes the cast throw.
    DocumentCapturePresenter.CapturedImage image = (DocumentCapturePresenter.CapturedImage) value;
    DocumentCapturePresenter.prepareImage(image);
    return image;
  }
}
