package com.calvirel.ui;

/**
 * DeepLinkActivity implements this and leaves both methods empty.
 */
public interface ErrorHandler {
    void onErrorMessage(String errorCode, String message);
    void onErrorDismissed();

    /**
     * UploadService reports success: the implementer goes on as after a dismissed error.
     */
    default void onSuccess() {
        onErrorDismissed();
    }

    /**
     * UploadService reports a failed request by name, with the server's message.
     */
    default void onError(String errorCode, String message) {
        onErrorMessage(errorCode, message);
    }
}
