/*
 * Fixes type 5 through com.calvirel.config.CaptureRequest2's constructor and adds nothing else to
 * it.
 */
package com.calvirel.norrilin.options;

/**
 * A capture request (additional document from the start screen): type 5.
 */
public class CaptureOptions extends com.calvirel.config.CaptureRequest2 {

    private static final long serialVersionUID = 1L;

    public CaptureOptions() {
        super(5);
    }
}
