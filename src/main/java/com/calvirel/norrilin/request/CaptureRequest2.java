/*
 * The public no-argument constructor keeps the parent's default type, while the protected one lets
 * subclasses such as CaptureRequestImpl fix it.
 */
package com.calvirel.norrilin.request;

/**
 * A capture request whose caller sets the side to capture (setBackSide).
 */
public class CaptureRequest2 extends com.calvirel.config.CaptureRequest2 {

    private static final long serialVersionUID = 1L;

    public CaptureRequest2() {
    }

    protected CaptureRequest2(int captureType) {
        super(captureType);
    }
}
