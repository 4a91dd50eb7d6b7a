package com.calvirel.ui;

/**
 * Reports whether opening a URL succeeded, with the URL or error text.
 */
public interface LinkCallback {
    void onLinkOpened(String url);
    void onLinkFailed(String error);
}
