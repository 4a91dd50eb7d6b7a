/*
 * Static pass-throughs to ApiEndpoints, giving this package's request code one local place to
 * build text and JSON parts.
 */
package com.calvirel.app.helpers;

import com.calvirel.helpers.ApiEndpoints;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Multipart text and JSON parts of the API requests; the bodies are ApiEndpoints'.
 */
public class RequestBodyUtils {

    /** A text/plain part; a null value is sent empty. */
    public static RequestBody toTextBody(String value) {
        return ApiEndpoints.textBody(value);
    }

    /** An application/json part holding the object's text. */
    public static RequestBody toJsonBody(JSONObject object) {
        return ApiEndpoints.jsonBody(object);
    }
}
