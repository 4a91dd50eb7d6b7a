/*
 * Only fixes the capture type, passing 2 to com.calvirel.config.CaptureRequest2; nothing else is
 * added.
 */
package com.calvirel.norrilin.listener;

/**
 * A capture request (passport from its instruction screen): type 2.
 */
public class LicenseCaptureListener extends com.calvirel.config.CaptureRequest2 {

    private static final long serialVersionUID = 1L;

    public LicenseCaptureListener() {
        super(2);
    }
}
