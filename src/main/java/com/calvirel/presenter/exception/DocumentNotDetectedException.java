/*
 * A checked exception, so callers must catch or declare it; it carries only a message.
 */
package com.calvirel.presenter.exception;

/**
 * The capture produced no document image.
 */
public class DocumentNotDetectedException extends Exception {

    public DocumentNotDetectedException(String message) {
        super(message);
    }
}
