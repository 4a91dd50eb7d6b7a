/*
 * Pass-through step for a reactive chain. It casts the item to
 * DocumentCapturePresenter.CapturedImage, passes it to DocumentCapturePresenter.access$4900, and
 * returns that same object. An item of another type throws ClassCastException.
 */
package com.calvirel.capture;

import io.reactivex.functions.Function;

public final class PresenterStepFunctionAlt implements Function {
    public static final PresenterStepFunctionAlt INSTANCE;

    static {
        INSTANCE = new PresenterStepFunctionAlt();
    }

    private PresenterStepFunctionAlt() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {

        DocumentCapturePresenter.CapturedImage capturedImage = (DocumentCapturePresenter.CapturedImage) obj;
        DocumentCapturePresenter.access$4900(capturedImage);
        return capturedImage;
    }
}
