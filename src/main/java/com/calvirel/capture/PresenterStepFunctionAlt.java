package com.calvirel.capture;

import d.a.s.g_2;

/**
 * Stateless singleton step that runs DocumentCapturePresenter.access$4900 and passes the same
 * captured image on.
 */
public final class PresenterStepFunctionAlt implements g_2 {
    public static final PresenterStepFunctionAlt INSTANCE;

    static {
        INSTANCE = new PresenterStepFunctionAlt();
    }

    private PresenterStepFunctionAlt() {
    }

    @Override
    public final Object a(Object obj) throws Exception {

        DocumentCapturePresenter.CapturedImage capturedImage = (DocumentCapturePresenter.CapturedImage) obj;
        DocumentCapturePresenter.access$4900(capturedImage);
        return capturedImage;
    }
}
