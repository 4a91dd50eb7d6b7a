/*
 * A checked exception. The no-argument form carries a null message; the other carries the
 * failure's text.
 */
package com.calvirel.presenter.exception;

/**
 * An upload is already running, or the running upload failed with the given message.
 */
public class UploadInProgressException extends Exception {

    public UploadInProgressException() {
        super();
    }

    public UploadInProgressException(String message) {
        super(message);
    }
}
