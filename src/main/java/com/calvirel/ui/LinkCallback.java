package com.calvirel.ui;

/**
 * Reports whether opening a URL succeeded, with the URL or error text.
 */
public interface LinkCallback {
    void onLinkOpened(String url);
    void onLinkFailed(String error);

    /**
     * UploadService hands over the loaded preference details (the custom fields as JSON, or null).
     * The implementer's onLinkFailed is the method that reads them.
     */
    default void onPreferencesLoaded(String result) {
        onLinkFailed(result);
    }

    /**
     * UploadService reports the preference request failed, with the alert code or error message.
     * The implementer's onLinkOpened is the method that shows it.
     */
    default void onPreferencesFailed(String result) {
        onLinkOpened(result);
    }
}
