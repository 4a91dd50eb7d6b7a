package com.calvirel.app.config;

import com.calvirel.helpers.ApiEndpoints;

/**
 * Where the app asks for its server's domain before anything else: the release server and its
 * "app-base-url" endpoint.
 */
public class ApiConfig {
    /** The release server, without the API path. */
    public static final String baseUrlPrefix = ApiEndpoints.getBaseUrl("release");

    /** The "app-base-url" endpoint of the release server. */
    public static final String defaultBaseUrl = baseUrlPrefix + "3.0.0/api/app-base-url";
}
