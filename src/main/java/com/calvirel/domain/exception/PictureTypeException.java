/*
 * A checked exception carrying only a message, so callers must catch it or declare it.
 */
package com.calvirel.domain.exception;

/**
 * The picture type is not one the presenter can handle.
 */
public class PictureTypeException extends Exception {

    public PictureTypeException(String message) {
        super(message);
    }
}
