/*
 * Pass-through step for a reactive chain. It casts the item to
 * DocumentCapturePresenter.CapturedImage, passes it to DocumentCapturePresenter.access$5000, and
 * returns that same object. An item of another type throws ClassCastException.
 */
package com.calvirel.capture;

import io.reactivex.functions.Function;

public final class PresenterStepFunction implements Function {
    public static final PresenterStepFunction INSTANCE;

    static {
        INSTANCE = new PresenterStepFunction();
    }

    private PresenterStepFunction() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {

        DocumentCapturePresenter.CapturedImage capturedImage = (DocumentCapturePresenter.CapturedImage) obj;
        DocumentCapturePresenter.access$5000(capturedImage);
        return capturedImage;
    }
}
