package com.calvirel.ui;

/**
 * Timeout callback; BusinessProfileFragment answers it with a TIMEOUT alert.
 */
public interface TimeoutListener {
    void onTimeout();

    /**
     * UploadService reports a request that timed out.
     */
    default void onRequestError() {
        onTimeout();
    }
}
