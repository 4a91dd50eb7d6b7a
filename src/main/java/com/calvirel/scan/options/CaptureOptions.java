/*
 * Passes type 5 to com.calvirel.config.CaptureRequest2's constructor and adds nothing else.
 */
package com.calvirel.scan.options;

/**
 * A capture request (additional document pages): type 5.
 */
public class CaptureOptions extends com.calvirel.config.CaptureRequest2 {

    private static final long serialVersionUID = 1L;

    public CaptureOptions() {
        super(5);
    }
}
