package com.calvirel.ui;

/**
 * DeepLinkActivity implements this and leaves both methods empty.
 */
public interface ErrorHandler {
    void onErrorMessage(String errorCode, String message);
    void onErrorDismissed();
}
