/*
 * Fixes the type at 5 rather than taking the actions screen's current choice.
 */
package com.calvirel.camera.config;

/**
 * A capture request (paper licence retake): type 5.
 */
public class CaptureConfig extends com.calvirel.config.CaptureRequest2 {

    private static final long serialVersionUID = 1L;

    public CaptureConfig() {
        super(5);
    }
}
