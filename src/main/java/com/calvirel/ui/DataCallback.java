package com.calvirel.ui;

import com.calvirel.app.RequestType;

/**
 * Reports a request's raw response string or its failure, tagged by type.
 */
public interface DataCallback {
    void onDataLoaded(RequestType type, String response);
    void onDataFailed(RequestType type);

    /**
     * UploadService reports a request that succeeded. The implementer's one-argument method is the
     * one that takes the start-up chain on to the next request.
     */
    default void onRequestSuccess(RequestType type) {
        onDataFailed(type);
    }

    /**
     * UploadService reports a request that failed, with the server's message. The implementer's
     * two-argument method is the one that renews the session id and ends the loading state.
     */
    default void onRequestFailure(RequestType type, String errorMessage) {
        onDataLoaded(type, errorMessage);
    }
}
