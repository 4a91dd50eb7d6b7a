package com.calvirel.norrilin.capture;

/**
 * A capture request (proof of address pages, face capture): the document type of AppState.
 */
public class CaptureOptions extends com.calvirel.config.CaptureRequest2 {

    private static final long serialVersionUID = 1L;
}
