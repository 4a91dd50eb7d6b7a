/*
 * Same type 5 as the other options classes, given to com.calvirel.config.CaptureRequest2; no added
 * behaviour.
 */
package com.calvirel.norrilin.options;

/**
 * A capture request (proof of address / additional document pages): type 5.
 */
public class CaptureOptions2 extends com.calvirel.config.CaptureRequest2 {

    private static final long serialVersionUID = 1L;

    public CaptureOptions2() {
        super(5);
    }
}
