/*
 * Fixes type 0 through the protected constructor of this package's CaptureRequest2, not the config
 * one.
 */
package com.calvirel.norrilin.request;

/**
 * The plastic driving licence's capture request: type 0, the side set by the caller.
 */
public class CaptureRequestImpl extends CaptureRequest2 {

    private static final long serialVersionUID = 1L;

    public CaptureRequestImpl() {
        super(0);
    }
}
