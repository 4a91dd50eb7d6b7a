/*
 * Three factories fill the fields by kind. httpError keeps the URL and the reply and builds the
 * message from the status, e.g. "404 Not Found". networkError and unexpectedError keep the cause
 * and its message, which may be null, and leave URL and reply null. So getKind() tells which
 * getters hold anything. toString() then reads like
 * "com.calvirel.data.exception.RetrofitException: 404 Not Found".
 */
package com.calvirel.data.exception;

import java.io.IOException;

import retrofit2.Response;

/**
 * A failed Retrofit call: an HTTP error reply, a network failure, or anything else that went wrong
 * while the call was made. ErrorUtils describes it by its toString(), which names this class.
 */
public class RetrofitException extends RuntimeException {

    public enum Kind {
        /** An IOException occurred while talking to the server. */
        NETWORK,
        /** The server replied with a non-2xx status code. */
        HTTP,
        /** An internal error occurred while making the call. */
        UNEXPECTED
    }

    private final String url;

    private final Response<?> response;

    private final Kind kind;

    public RetrofitException(String message, String url, Response<?> response, Kind kind, Throwable exception) {
        super(message, exception);
        this.url = url;
        this.response = response;
        this.kind = kind;
    }

    public static RetrofitException httpError(String url, Response<?> response) {
        // response.message() is the reply's status text, which can be empty, e.g. over HTTP/2,
        // giving "404 ".
        String message = response.code() + " " + response.message();
        return new RetrofitException(message, url, response, Kind.HTTP, null);
    }

    public static RetrofitException networkError(IOException exception) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.NETWORK, exception);
    }

    public static RetrofitException unexpectedError(Throwable exception) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.UNEXPECTED, exception);
    }

    /** The request URL, for HTTP errors. */
    public String getUrl() {
        return url;
    }

    /** The server's reply, for HTTP errors. */
    public Response<?> getResponse() {
        return response;
    }

    public Kind getKind() {
        return kind;
    }
}
