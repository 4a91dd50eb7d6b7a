/*
 * Adds no behaviour: the implicit constructor runs com.calvirel.config.CaptureRequest2's
 * no-argument constructor.
 */
package com.calvirel.norrilin.capture;

/**
 * A capture request (proof of address pages, face capture): the document chosen on the actions
 * screen (AppState documentIndex 5 or 3).
 */
public class CaptureOptions extends com.calvirel.config.CaptureRequest2 {

    private static final long serialVersionUID = 1L;
}
