/*
 * Constants are matched by name, not by ordinal, so renaming one breaks valueOf on names already
 * stored and RequestTypeAdapterFactory's reading.
 */
package com.calvirel.app;

/**
 * The start-up requests UploadService runs for StartFragment, reported back through DataCallback.
 * StartFragment turns a stored name back into a constant with valueOf.
 */
public enum RequestType {
    APP_DOMAIN_URL,
    GET_SESSION,
    GET_APP_DETAILS,
    GET_SUBMISSION_ID,
    UPLOAD_LIMIT_COUNT,
    SEND_FCM_TOKEN,
    GET_LANGUAGE_VERSION,
    GET_LANGUAGES,
    GET_DICTIONARIES
}
