/*
 * Each method looks up HomeActivity.getInstance() at call time instead of holding a reference, so
 * it needs no context and acts on whichever instance is current. openSummary and exitCapture both
 * end in goBack, and showUploadProgress is reached only through finishFlow.
 */
package com.calvirel.ui.fragment;

import com.calvirel.ui.HomeActivity;

/**
 * Navigation for the screens HomeActivity hosts, called where no host listener is at hand. Each
 * call acts on the live HomeActivity and does nothing while there is none.
 */
public final class Navigator {

    /**
     * No instances are made; only the static methods are used.
     */
    private Navigator() {
    }

    /** Back one screen. */
    public static void popBackStack() {
        HomeActivity host = HomeActivity.getInstance();
        if (host != null) {
            host.popBackStack();
        }
    }

    /** From the user details back to the document hub, the submission's summary. */
    public static void openSummary() {
        HomeActivity host = HomeActivity.getInstance();
        if (host != null) {
            host.goBack();
        }
    }

    /** The form is done: on to the upload. */
    public static void finishFlow() {
        HomeActivity host = HomeActivity.getInstance();
        if (host != null) {
            host.showUploadProgress();
        }
    }

    /** The capture limit is reached: leave the capture screen. */
    public static void exitCapture() {
        HomeActivity host = HomeActivity.getInstance();
        if (host != null) {
            host.goBack();
        }
    }

    /**
     * A second name for exitCapture, so it also ends in goBack.
     */
    public static void handleMaxCaptureCountReached() {
        exitCapture();
    }
}
