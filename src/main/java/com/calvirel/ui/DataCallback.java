package com.calvirel.ui;

import com.calvirel.app.RequestType;

/**
 * Reports a request's raw response string or its failure, tagged by type.
 */
public interface DataCallback {
    void onDataLoaded(RequestType type, String response);
    void onDataFailed(RequestType type);
}
