/*
 * Its constructor passes type 5 to com.calvirel.config.CaptureRequest2; no other members or
 * behaviour are added.
 */
package com.calvirel.norrilin.listener;

/**
 * A capture request (paper licence): type 5, the page is kept as taken.
 */
public class PaperCaptureListener extends com.calvirel.config.CaptureRequest2 {

    private static final long serialVersionUID = 1L;

    public PaperCaptureListener() {
        super(5);
    }
}
