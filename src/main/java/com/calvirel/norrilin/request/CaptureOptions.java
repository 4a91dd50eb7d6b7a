/*
 * Passes type 3 to com.calvirel.config.CaptureRequest2's constructor and adds no other behaviour.
 */
package com.calvirel.norrilin.request;

/**
 * A capture request (face capture retry): type 3.
 */
public class CaptureOptions extends com.calvirel.config.CaptureRequest2 {

    private static final long serialVersionUID = 1L;

    public CaptureOptions() {
        super(3);
    }
}
