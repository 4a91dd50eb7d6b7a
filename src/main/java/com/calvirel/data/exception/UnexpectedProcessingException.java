/*
 * Checked exception whose only content is the given type string, used as message.
 */
package com.calvirel.data.exception;

public class UnexpectedProcessingException extends Exception {
    public UnexpectedProcessingException(String type) {
        super(type);
    }
}
