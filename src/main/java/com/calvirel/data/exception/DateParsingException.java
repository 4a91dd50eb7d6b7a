/*
 * Unchecked exception whose message is the timestamp in decimal, plus an optional cause.
 */
package com.calvirel.data.exception;

public class DateParsingException extends RuntimeException {
    public DateParsingException(long timestamp, Exception e) {
        super(String.valueOf(timestamp), e);
    }
}
